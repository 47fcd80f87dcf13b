/*
 * Runnable posted to the main thread that passes one SecCamera current-settings report (ISO,
 * exposure time and -1.0f) to the owner's exposure listener.
 */
package com.evbeto.android.camera.raw.samsung;

import com.sec.android.seccamera.SecCamera;

final class CameraSettingsNotifier implements Runnable {

	final SamsungCamera owner;
	final SecCamera.CameraCurrentSet settings;

	CameraSettingsNotifier(SamsungCamera owner, SecCamera.CameraCurrentSet settings) {
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public final void run() {
		owner.listener.onExposure(settings.iso, settings.exposure_time, -1.0f);
	}

}
