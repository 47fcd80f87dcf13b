package com.evbeto.android.corecamera.ui;

/**
 * Told by a {@link CameraSwitchEffectOverlay} when its switch animation has ended and the camera
 * should now be switched.
 */
public interface SwitchEventListener
{
	void onSwitch();
}
