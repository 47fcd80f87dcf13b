package com.evbeto.android.camera.compat;

/**
 * Manual exposure control: getPosition and getDuration give the shortest and longest exposure
 * time in nanoseconds, setExposureTime sets one, and the exposure switches between manual and
 * automatic.
 */
public interface VideoControl {

	void setManualExposure();
	void setAutoExposure();
	long getDuration();
	long getPosition();
	void setExposureTime(long pos);
	
}
