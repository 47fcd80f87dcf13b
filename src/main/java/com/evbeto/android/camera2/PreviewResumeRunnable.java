package com.evbeto.android.camera2;

/**
 * Holds once the capture session has been configured (or has failed to be).
 */
final class PreviewResumeRunnable implements Condition
{
	final Camera2Controller controller;

	PreviewResumeRunnable(Camera2Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean check() {
		return controller.sessionReady;
	}
}
