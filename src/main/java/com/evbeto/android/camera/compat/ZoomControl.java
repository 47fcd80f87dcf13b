package com.evbeto.android.camera.compat;

/**
 * Reads and sets zoom as a float rather than integer steps.
 */
public interface ZoomControl {

	float getZoom();
	void setZoom(float value);

}
