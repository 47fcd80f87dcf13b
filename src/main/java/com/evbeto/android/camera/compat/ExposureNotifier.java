package com.evbeto.android.camera.compat;

/**
 * Lets one ExposureListener register for exposure values; a later one replaces it.
 */
public interface ExposureNotifier {

	void setExposureListener(ExposureListener listener);

}
