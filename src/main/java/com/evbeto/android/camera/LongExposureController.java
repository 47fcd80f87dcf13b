/*
 * Starts a long exposure when constructed and feeds it preview frames. The constructor acts only
 * when the activity has no exposure controller yet. It creates one for the configured exposure
 * time and preview size, attaches a completion listener, allocates the frame buffer and starts the
 * exposure. Any exception or out-of-memory error instead unwinds the capture and restores the
 * preview. Each preview frame is copied into the buffer, committed and counted, then its array is
 * handed back to the camera.
 */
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
	final Main activity;
	
	LongExposureController(Main main) {
		this.activity = main;
		if (this.activity.longExposure == null) {
			CameraSize size = CameraSettings2.getPreviewSize();
			try {
				this.activity.longExposure = new ExposureController(this.activity.settings.getExposureTime(), size.width, size.height);
				this.activity.longExposure.setListener(new ExposureCompletionListener(this, this.activity));
				ExposureBuffer buffer = this.activity.longExposure.digitalFilm;
				// Three bytes per pixel: a 1920x1080 preview needs 6,220,800 bytes, which can fail
				// with the OutOfMemoryError caught below.
				buffer.data = new byte[size.height * size.width * 3];
				this.activity.shutterView.startShutterAnimationIn();
				this.activity.longExposure.start();
			} catch (Exception | OutOfMemoryError e) {
				// Unwinds the capture much as ExposureCompletionListener does after an exposure,
				// but saves nothing and then shows a dialog saying there is not enough memory.
				this.activity.captureOverlay.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.shot_end));
				this.activity.onCaptureFinished();
				this.activity.longExposure = null;
				this.activity.camera.stopPreview();
				this.activity.settings.restoreParameters(this.activity.savedParameters);
				this.activity.setWidescreen(this.activity.settings.isWidescreenViewfinder());
				this.activity.camera.startPreview();
				if (!SequenceController.getInstance().hasMoreSteps()) {
					this.activity.setControlsVisibility(0, true);
				}
				this.activity.shutterButton.setEnabled(true);
				new AlertDialog.Builder(this.activity.context)
					.setMessage(R.string.not_enough_memory_to_create_the_exposure_try_lowering_the_resolution)
					.setTitle(this.activity.context.getString(R.string.error))
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new NoOpDialogListener(this, this.activity))
					.create()
					.show();
			} 
		} 
	}
	
	@Override
	public final void onPreviewFrame(byte[] data, CameraController controller) {
		// Copies data.length bytes, so each frame must fit in the buffer of width*height*3 bytes.
		System.arraycopy(data, 0, this.activity.longExposure.digitalFilm.data, 0, data.length);
		this.activity.longExposure.digitalFilm.commit();
		if (this.activity.strobeFlash) {
			this.activity.settings.setFlashMode(3);
			this.activity.settings.setFlashMode(1);
		}
		this.activity.longExposure.pendingCount++;
		// Handing the array back lets the camera fill it again for a later frame through its
		// buffered preview callbacks.
		this.activity.camera.addCallbackBuffer(data);
	}
}
