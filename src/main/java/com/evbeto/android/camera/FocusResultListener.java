/*
 * Passes each capture result to the activity. First, if the result reports a positive aperture and
 * CameraSettings2 still holds 0, that aperture is stored there, so the first known value is kept.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.CaptureResult2;

final class FocusResultListener implements PhotoResultListener {
	final Main activity;
	
	FocusResultListener(Main main) {
		this.activity = main;
	}
	
	@Override
	public final void onPhotoResult(CaptureResult2 result) {
		if ((result.getAperture() > 0.0D) && (CameraSettings2.getAperture() == 0.0D)) {
			CameraSettings2.setAperture(result.getAperture());
		}
		this.activity.onCaptureResult(result);
	}
}
