/*
 * Runnable that calls the activity's runDeferredAction.
 */
package com.evbeto.android.camera;

final class MainActionRunnable implements Runnable {
	final Main activity;
	
	MainActionRunnable(Main main) {
		this.activity = main;
	}    
	
	public final void run() {
		this.activity.runDeferredAction();
	}
}
