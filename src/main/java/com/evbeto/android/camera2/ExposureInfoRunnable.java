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

	ExposureInfoRunnable(Camera2Controller controller, int iso, long exposureTime, float aperture)
	{
		this.controller = controller;
		this.iso = iso;
		this.exposureTime = exposureTime;
		this.aperture = aperture;
	}

	@Override
	public final void run() {
		if (controller.exposureListener != null) {
			controller.exposureListener.onExposure(iso, exposureTime, aperture);
		}
	}
}
