/*
 * Turns a developed photo's capture result into an ExposureParams event carrying its status,
 * aperture, shutter speed and ISO. It posts the event as a sticky event on the default EventBus,
 * so a subscriber that registers later still receives the latest one.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.params.ExposureParams;
import com.evbeto.android.corecamera.CaptureResult2;

final class DevelopedPhotoListener implements PhotoResultListener {

	final PhotoDeveloperService service;
	
	DevelopedPhotoListener(PhotoDeveloperService service) {
		this.service = service;
	}
	
	@Override
	public final void onPhotoResult(CaptureResult2 result){
		ExposureParams params = new ExposureParams();
		params.status = result.getStatus();
		params.aperture = result.getAperture();
		params.shutterSpeed = result.getShutterSpeed();
		params.iso = result.getIso();
		de.greenrobot.event.EventBus.getDefault().postSticky(params);
	}
	
}
