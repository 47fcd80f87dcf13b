/*
 * Runnable that applies the activity's stored previewWidth and previewHeight as the camera preview
 * size.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.CameraSize;

final class PreviewRefreshRunnable implements Runnable {
	final Main activity;

	PreviewRefreshRunnable(Main main) {
		this.activity = main;
	}

	public final void run() {
		this.activity.settings.setPreviewSize(new CameraSize(this.activity.previewWidth, this.activity.previewHeight));
	}
}
