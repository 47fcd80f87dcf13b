package com.evbeto.android.camera;

final class MainCleanupRunnable implements Runnable {
	final Main this$0;
	
	MainCleanupRunnable(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	public final void run() {
		this.this$0.takePicture();
	}
}
