package com.evbeto.android.camera2;

/**
 * Reports the shutter moment of a still capture on the main thread.
 */
final class CaptureCompletedTask implements Runnable
{
	final CaptureResultListener listener;

	CaptureCompletedTask(CaptureResultListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.shutterListener.onShutter();
	}
}
