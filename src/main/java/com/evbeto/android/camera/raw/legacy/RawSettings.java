/*
 * Parameter set that LegacyCamera passes to readParameters. It keeps camera2-raw-capture,
 * -compression and -filename in its own fields and sends every other key to
 * LegacyCameraParameters; isRawEnabled and getRawPath read those fields.
 */
package com.evbeto.android.camera.raw.legacy;

import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera1.LegacyCameraParameters;

public final class RawSettings extends LegacyCameraParameters implements CameraFeatures {

	private boolean rawCapture = false;
	private boolean rawCompression = false;
	private String rawFilename;

	@Override
	public final void setString(String key, String value) {
		// A flag turns on only for exactly "1", so "true" or "2" clears it. A null key throws, as
		// does a null value for the two flag keys; a null filename is stored as given.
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
		// Only 1 enables a flag, so 2 or -1 clears it. There is no int branch for the filename, so
		// setInt with that key reaches the superclass.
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
		// Null until a filename has been set through setString.
		if (key.equals("camera2-raw-filename")) {
			return this.rawFilename;
		}
		// Raw support always reads as available, even though writes of this key go to the
		// superclass.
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
