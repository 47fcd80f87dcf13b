/*
 * Shutter callback for LegacyCamera's raw path; it forwards the shutter event and ignores it when
 * no listener was supplied.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.ShutterListener;

final class RawShutterCallback implements Camera.ShutterCallback {

	final LegacyCamera owner;
	final ShutterListener shutterListener;

	RawShutterCallback(LegacyCamera owner, ShutterListener shutterListener) {
		this.owner = owner;
		this.shutterListener = shutterListener;
	}

	@Override
	public final void onShutter() {
		if (shutterListener != null) {
			shutterListener.onShutter();
		}
	}

}
