package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.CameraSize;

final class PreviewRefreshRunnable implements Runnable {
	final Main this$0;

	PreviewRefreshRunnable(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}

	public final void run() {
		this.this$0.settings.setPreviewSize(new CameraSize(this.this$0.previewWidth, this.this$0.previewHeight));
	}
}
