/*
 * Runnable that asks the picture handler's activity to take another picture; PictureDataHandler
 * schedules it 10 ms ahead during burst capture.
 */
package com.evbeto.android.camera;

final class DelayedPictureHandler implements Runnable {
	final PictureDataHandler parent;
	
	DelayedPictureHandler(PictureDataHandler parent) {
		this.parent = parent;
	}
	
	public final void run() {
		this.parent.activity.takePicture();
	}
}
