/*
 * Wraps exposure metadata in a CaptureResult2 with status -2 and passes it to the activity.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.ExposureListener;
import com.evbeto.android.corecamera.CaptureResult2;

final class ExposureMetadataListener implements ExposureListener {
	final Main activity;

	ExposureMetadataListener(Main main) {
		this.activity = main;
	}

	@Override
	public final void onExposure(int iso, long shutterTime, float aperture) {
		// shutterTime is divided by 1,000,000, and 1000 is divided by that result: for example,
		// 4,000,000 gives 1000 / 4 = 250.
		this.activity.onCaptureResult(new CaptureResult2(-2, iso, 1000.0D / (shutterTime / 1000000.0D), aperture));
	}
}
