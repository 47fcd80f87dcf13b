package com.evbeto.android.camera.compat;

public interface ExposureListener {

	/**
	 * Receives ISO, exposure time and aperture f-number values.
	 */
	void onExposure(int iso, long exposureTime, float fnumber);

}
