/*
 * Sets the controller's afActive flag to true, then passes true to its focus-state listener.
 */
package com.evbeto.android.camera2;

/**
 * Reports that the lens started scanning.
 */
final class FocusActiveRunnable implements Runnable
{
	final Camera2Controller controller;

	FocusActiveRunnable(Camera2Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.afActive = true;
		// The listener is optional; with none set, only the flag changes.
		if (controller.focusStateListener != null) {
			controller.focusStateListener.onFocusStateChanged(true);
		}
	}
}
