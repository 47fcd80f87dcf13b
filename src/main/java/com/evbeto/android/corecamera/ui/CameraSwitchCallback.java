package com.evbeto.android.corecamera.ui;

/**
 * Carries out a camera switch, or tells the user that there is no front camera to switch to.
 */
public interface CameraSwitchCallback
{
	void onSwitchCamera();

	void onFrontCameraMissing();
}
