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
		params.maxIndex = result.getStatus();
		params.minValue = result.getAperture();
		params.maxValue = result.getShutterSpeed();
		params.minIndex = result.getIso();
		de.greenrobot.event.EventBus.getDefault().postSticky(params);
	}
	
}
