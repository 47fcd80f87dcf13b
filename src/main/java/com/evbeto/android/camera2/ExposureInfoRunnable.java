package com.evbeto.android.camera2;

/**
 * Hands the ISO, exposure time and aperture of one result to the exposure listener on the main
 * thread.
 */
final class ExposureInfoRunnable implements Runnable
{
	final Camera2Controller controller;
	final int iso;
	final long exposureTime;
	final float aperture;

	ExposureInfoRunnable(Camera2Controller c, int i, long e, float a)
	{
		controller = c;
		iso = i;
		exposureTime = e;
		aperture = a;
	}

	@Override
	public final void run() {
		if (controller.stateListener != null) {
			controller.stateListener.onExposure(iso, exposureTime, aperture);
		}
	}
}
