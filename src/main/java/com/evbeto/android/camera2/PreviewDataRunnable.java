package com.evbeto.android.camera2;

/**
 * Hands one copied preview frame to the preview listener on the main thread.
 */
final class PreviewDataRunnable implements Runnable
{
	final Camera2Controller controller;
	final byte[] data;

	PreviewDataRunnable(Camera2Controller controller, byte[] data)
	{
		this.controller = controller;
		this.data = data;
	}

	@Override
	public final void run() {
		// The listener may have been removed after the frame was posted.
		if (controller.previewListener != null) {
			controller.previewListener.onPreviewFrame(data, controller);
		}
	}
}
