package com.evbeto.android.camera;

final class MainActionRunnable implements Runnable {
	final Main this$0;
	
	MainActionRunnable(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}    
	
	public final void run() {
		this.this$0.runDeferredAction();
	}
}
