package com.evbeto.android.camera;

/**
 * Runnable that asks the activity to take a picture.
 */
final class MainCleanupRunnable implements Runnable {
	final Main activity;
	
	MainCleanupRunnable(Main main) {
		this.activity = main;
	}
	
	public final void run() {
		this.activity.takePicture();
	}
}
