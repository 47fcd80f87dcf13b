package com.evbeto.android.camera.compat;

/**
 * Manual exposure: getMinExposureTime and getMaxExposureTime give the shortest and longest exposure
 * time in nanoseconds, setExposureTime sets one, and the exposure switches between manual and
 * automatic.
 */
public interface VideoControl {

	void setManualExposure();
	void setAutoExposure();
	long getMaxExposureTime();
	long getMinExposureTime();
	void setExposureTime(long time);
	
}
