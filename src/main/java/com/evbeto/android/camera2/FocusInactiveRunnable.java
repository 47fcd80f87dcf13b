/*
 * Clears the controller's afActive flag, then passes false to its focus-state listener, the
 * counterpart of FocusActiveRunnable.
 */
package com.evbeto.android.camera2;

/**
 * Reports that the lens stopped scanning.
 */
final class FocusInactiveRunnable implements Runnable
{
	final Camera2Controller controller;

	FocusInactiveRunnable(Camera2Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.afActive = false;
		// With no listener set, only the flag is cleared.
		if (controller.focusStateListener != null) {
			controller.focusStateListener.onFocusStateChanged(false);
		}
	}
}
