/*
 * Parameter set that SamsungCamera caches as its parameters. It stores camera2-raw-capture,
 * -compression and -filename in fields and forwards every other key to LegacyCameraParameters;
 * isRawEnabled and getRawPath read those fields.
 */
package com.evbeto.android.camera.raw.samsung;

import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera1.LegacyCameraParameters;

public final class RawSettings extends LegacyCameraParameters implements CameraFeatures {

	private boolean rawCapture = false;
	private boolean rawCompression = false;
	private String rawFilename;

	@Override
	public final void setString(String key, String value) {
		// A string flag is on only for exactly "1", so "true" clears it. The filename is stored as
		// given, null included. A null key throws NullPointerException.
		if (key.equals("camera2-raw-capture")) {
			this.rawCapture = value.equals("1");
		} else if (key.equals("camera2-raw-compression")) {
			this.rawCompression = value.equals("1");
		} else if (key.equals("camera2-raw-filename")) {
			this.rawFilename = value;
		} else {
			super.setString(key, value);
		}
	}

	@Override
	public final void setInt(String key, int value) {
		// An int flag is on only for 1, so 2 clears it. The filename has no int branch, so setInt
		// with that key goes to the superclass.
		if (key.equals("camera2-raw-capture")) {
			this.rawCapture = (value == 1);
		} else if (key.equals("camera2-raw-compression")) {
			this.rawCompression = (value == 1);
		} else {
			super.setInt(key, value);
		}
	}

	@Override
	public final String getString(String key) {
		if (key.equals("camera2-raw-capture")) {
			return this.rawCapture ? "1" : "0";
		}
		if (key.equals("camera2-raw-compression")) {
			return this.rawCompression ? "1" : "0";
		}
		// Null until the filename has been set through setString.
		if (key.equals("camera2-raw-filename")) {
			return this.rawFilename;
		}
		// camera2-raw-supported always reads back as supported, whatever was written to it,
		// because writes of that key go to the superclass.
		if (key.equals("camera2-raw-supported")) {
			return "1";
		}
		return super.getString(key);
	}

	@Override
	public final int getInt(String key) {
		if (key.equals("camera2-raw-capture")) {
			return this.rawCapture ? 1 : 0;
		}
		if (key.equals("camera2-raw-compression")) {
			return this.rawCompression ? 1 : 0;
		}
		if (key.equals("camera2-raw-supported")) {
			return 1;
		}
		return super.getInt(key);
	}

	@Override
	public final String getRawPath() {
		return this.rawFilename;
	}

	@Override
	public final boolean isRawEnabled() {
		return this.rawCapture;
	}

}
