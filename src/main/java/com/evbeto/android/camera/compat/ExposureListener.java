package com.evbeto.android.camera.compat;

public interface ExposureListener {

	/**
	 * Receives ISO, exposure time and aperture f-number values.
	 */
	void onExposure(int iso, long exposureTime, float fnumber);

	/**
	 * Receives whether auto exposure needs the flash, each time that changes; ignored unless
	 * overridden.
	 */
	default void onFlashRequired(boolean required) {
	}

	/**
	 * Receives whether the flash is charging, each time that changes; ignored unless overridden.
	 */
	default void onFlashCharging(boolean charging) {
	}

}
