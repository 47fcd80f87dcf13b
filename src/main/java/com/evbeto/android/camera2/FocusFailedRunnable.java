/*
 * Reports a failed focus to the pending autofocus listener and clears it, so a later result cannot
 * report again.
 */
package com.evbeto.android.camera2;

final class FocusFailedRunnable implements  Runnable
{
	final Camera2Controller controller;
	
	FocusFailedRunnable(Camera2Controller controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		if (controller.focusCallback != null) {
			controller.focusCallback.onAutoFocus(false);
			controller.focusCallback = null;
		}
	}	
}
