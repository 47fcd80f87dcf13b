package com.evbeto.android.camera;

final class DelayedPictureHandler implements Runnable {
	final PictureDataHandler this$0;
	
	DelayedPictureHandler(PictureDataHandler paramPictureDataHandler) {
		super();
		this.this$0 = paramPictureDataHandler;
	}
	
	public final void run() {
		this.this$0.this$0.takePicture();
	}
}
