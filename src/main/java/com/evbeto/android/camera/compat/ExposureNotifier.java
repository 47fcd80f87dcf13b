package com.evbeto.android.camera.compat;

/**
 * Lets ExposureListener subscribers register for exposure values.
 */
public interface ExposureNotifier {

	void addExposureListener(ExposureListener listener);

}
