package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.ExposureListener;
import com.evbeto.android.corecamera.CaptureResult2;

final class ExposureMetadataListener implements ExposureListener {
	final Main this$0;

	ExposureMetadataListener(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}

	@Override
	public final void onExposure(int iso, long shutterTime, float aperture) {
		this.this$0.onCaptureResult(new CaptureResult2(-2, iso, 1000.0D / (shutterTime / 1000000.0D), aperture));
	}
}
