package com.evbeto.android.camera.compat;

/**
 * Reads and sets the manual focus position of the lens, from 0 to 1.
 */
public interface ZoomControl {

	float getFocusPosition();
	void setFocusPosition(float value);

}
