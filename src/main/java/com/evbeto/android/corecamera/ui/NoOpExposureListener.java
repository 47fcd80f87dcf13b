/*
 * Exposure listener bound to an ExposureDisplay whose onExposureChanged() ignores every shutter
 * speed it receives.
 */
package com.evbeto.android.corecamera.ui;

import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;

final class NoOpExposureListener implements ExposureListener
{
	final ExposureDisplay display;
	NoOpExposureListener(ExposureDisplay display)
	{
		this.display = display;
	}

	@Override
	public final void onExposureChanged(ShutterSpeedValue shutter)
	{
		// Intentionally does nothing
	}
}
