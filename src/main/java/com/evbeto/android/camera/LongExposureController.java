package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.view.animation.AnimationUtils;

import com.evbeto.android.camera.exposure.ExposureBuffer;
import com.evbeto.android.camera.exposure.ExposureController;
import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.PreviewFrameListener;
import com.evbeto.android.corecamera.CameraSettings2;

public final class LongExposureController implements PreviewFrameListener {
	final Main this$0;
	
	LongExposureController(Main paramMain) {
		super();
		this.this$0 = paramMain;
		if (this.this$0.longExposure == null) {
			CameraSettings2 settings = this.this$0.settings;
			CameraSize size = CameraSettings2.getPreviewSize();
			try {
				this.this$0.longExposure = new ExposureController(this.this$0.settings.getExposureTime(), size.width, size.height);
				this.this$0.longExposure.setListener(new ExposureCompletionListener(this, this.this$0));
				ExposureBuffer buffer = this.this$0.longExposure.digitalFilm;
				buffer.data = new byte[size.height * size.width * 3];
				this.this$0.shutterView.startShutterAnimationIn();
				this.this$0.longExposure.start();
			} catch (Exception | OutOfMemoryError e) {
				this.this$0.captureOverlay.startAnimation(AnimationUtils.loadAnimation(this.this$0.context, R.anim.shot_end));
				this.this$0.onCaptureFinished();
				this.this$0.longExposure = null;
				this.this$0.camera.stopPreview();
				this.this$0.settings.restoreParameters(this.this$0.savedParameters);
				this.this$0.setWidescreen(this.this$0.settings.isWidescreenViewfinder());
				this.this$0.camera.startPreview();
				if (!SequenceController.getInstance().hasMoreSteps()) {
					this.this$0.setControlsVisibility(0, true);
				}
				this.this$0.shutterButton.setEnabled(true);
				new AlertDialog.Builder(this.this$0.context)
					.setMessage(R.string.not_enough_memory_to_create_the_exposure_try_lowering_the_resolution)
					.setTitle(this.this$0.context.getString(R.string.error))
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new NoOpDialogListener(this, this.this$0))
					.create()
					.show();
			} 
		} 
	}
	
	@Override
	public final void onPreviewFrame(byte[] data, CameraController controller) {
		System.arraycopy(data, 0, this.this$0.longExposure.digitalFilm.data, 0, data.length);
		this.this$0.longExposure.digitalFilm.commit();
		if (this.this$0.strobeFlash) {
			this.this$0.settings.setFlashMode(3);
			this.this$0.settings.setFlashMode(1);
		}
		this.this$0.longExposure.pendingCount++;
		this.this$0.camera.addCallbackBuffer(data);
	}
}
