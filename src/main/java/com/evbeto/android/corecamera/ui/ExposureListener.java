/*
 * Callback that receives the new shutter speed when exposure changes.
 */
package com.evbeto.android.corecamera.ui;

import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;

public interface ExposureListener
{
	void onExposureChanged(ShutterSpeedValue newValue);
}
