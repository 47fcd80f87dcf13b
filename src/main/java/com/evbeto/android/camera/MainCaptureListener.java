package com.evbeto.android.camera;

import com.evbeto.android.corecamera.CameraSettings;

final class MainCaptureListener implements CameraSettings {
	final Main this$0;
	
	MainCaptureListener(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	@Override
	public final void onCapture() {
		this.this$0.takePicture();
	}

	/** The photos being developed changed: the thumbnail's wheel turns while any is pending. */
	@Override
	public final void refresh() {
		this.this$0.getThumbnailController().setProgressVisible(this.this$0.developQueue.getPendingCount() > 0);
	}
}
