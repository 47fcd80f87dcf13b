package com.evbeto.android.camera;

import com.evbeto.android.corecamera.CameraSettings;

final class MainCaptureListener implements CameraSettings {
	final Main activity;
	
	MainCaptureListener(Main main) {
		this.activity = main;
	}
	
	@Override
	public final void onCapture() {
		this.activity.takePicture();
	}

	/** The photos being developed changed: the thumbnail's wheel turns while any is pending. */
	@Override
	public final void refresh() {
		this.activity.getThumbnailController().setProgressVisible(this.activity.developQueue.getPendingCount() > 0);
	}
}
