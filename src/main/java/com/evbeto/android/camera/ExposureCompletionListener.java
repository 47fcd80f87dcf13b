/*
 * Finishes a long exposure once the exposure controller reports completion. It closes the shutter
 * animation and sound, then saves the accumulated buffer if at least one preview frame was
 * counted; otherwise it shows a do-not-show-again notice. It then clears the activity's exposure
 * controller, restores the saved camera parameters and preview, and re-enables the shutter button.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.exposure.CaptureCompletionListener;
import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class ExposureCompletionListener implements CaptureCompletionListener {
	final Main activity;
	final LongExposureController parent;
	
	ExposureCompletionListener(LongExposureController parent, Main main) {
		this.parent = parent;
		this.activity = main;
	}
	
	@Override
	public final void onExposureComplete() {
		this.parent.activity.shutterView.startShutterAnimationOut();
		this.parent.activity.onCaptureFinished();
		this.parent.activity.shutterSound.playShutterClose();
		if (this.parent.activity.longExposure.pendingCount > 0) {
			this.parent.activity.saveLongExposure(this.parent.activity.longExposure.digitalFilm.getData());
		} else {
			new DoNotShowAgainDialog(this.parent.activity.context, "long-exposure-not-finished")
				.setMessageResId(R.string.long_exposure_not_finished_message)
				.setCheckedState(true)
				.setPositiveButton(R.string.ok, null)
				.show();
		} 
		// Cleared before the preview restarts, so the next LongExposureController sees null and
		// builds a fresh exposure.
		this.parent.activity.longExposure = null;
		if (this.parent.activity.camera != null) {
			this.parent.activity.camera.setPreviewCallbackWithBuffer(null);
			this.parent.activity.camera.stopPreview();
			this.parent.activity.settings.restoreParameters(this.parent.activity.savedParameters);
			this.parent.activity.setWidescreen(this.parent.activity.settings.isWidescreenViewfinder());
			this.parent.activity.camera.startPreview();
		} 
		// Controls are shown again only when the sequence has no further steps.
		if (!SequenceController.getInstance().hasMoreSteps()) {
			this.parent.activity.setControlsVisibility(0, true);
		}
		this.parent.activity.shutterButton.setEnabled(true);
	}
}
