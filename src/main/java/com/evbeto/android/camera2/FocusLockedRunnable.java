/*
 * Reports a successful focus to the pending autofocus listener and clears it, so later results
 * cannot report twice.
 */
package com.evbeto.android.camera2;

final class FocusLockedRunnable implements Runnable
{
	final Camera2Controller controller;
	
	FocusLockedRunnable(Camera2Controller controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		if (controller.focusCallback != null) {
			controller.focusCallback.onAutoFocus(true);
			controller.focusCallback = null;
		}
	}
}
