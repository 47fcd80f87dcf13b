/*
 * Shutter callback registered by SamsungCamera.takePicture; it forwards each shutter event to the
 * listener and ignores it when the listener is null.
 */
package com.evbeto.android.camera.raw.samsung;

import com.evbeto.android.camera.compat.ShutterListener;
import com.sec.android.seccamera.SecCamera;

public final class SamsungShutterCallback implements SecCamera.ShutterCallback {
	private final ShutterListener shutterListener;

	public SamsungShutterCallback(ShutterListener shutterListener) {
		this.shutterListener = shutterListener;
	}

	@Override
	public final void onShutter() {
		if (shutterListener != null) {
			shutterListener.onShutter();
		}
	}
}
