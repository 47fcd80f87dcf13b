package com.evbeto.android.camera.compat;

/**
 * Reports whether raw capture is on and the path that the raw file is written to.
 */
public interface CameraFeatures {
	
	boolean isRawEnabled();
	String getRawPath();

}
