package com.evbeto.android.camera2;

/**
 * Holds once a preview result reports that the flash fired.
 */
final class FlashResetRunnable implements Condition
{
	final Camera2Controller controller;

	FlashResetRunnable(Camera2Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean check() {
		return controller.flashFired;
	}
}
