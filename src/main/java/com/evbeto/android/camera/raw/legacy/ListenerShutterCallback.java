/*
 * Shutter callback for LegacyCamera captures without raw; it forwards the shutter event to the
 * listener and ignores the event when no listener was given.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.ShutterListener;

final class ListenerShutterCallback implements Camera.ShutterCallback {

	final LegacyCamera owner;
	final ShutterListener shutterListener;

	ListenerShutterCallback(LegacyCamera owner, ShutterListener shutterListener) {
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
