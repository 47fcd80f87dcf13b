package com.evbeto.android.camera.compat;

/**
 * Reports whether a feature is supported and its mode string.
 */
public interface CameraFeatures {
	
	boolean isSupported();
	String getMode();

}
