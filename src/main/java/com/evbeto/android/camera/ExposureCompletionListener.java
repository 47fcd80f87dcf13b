package com.evbeto.android.camera;

import com.evbeto.android.camera.exposure.CaptureCompletionListener;
import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class ExposureCompletionListener implements CaptureCompletionListener {
	final Main this$0;
	final LongExposureController parent;
	
	ExposureCompletionListener(LongExposureController parent, Main paramMain) {
		super();
		this.parent = parent;
		this.this$0 = paramMain;
	}
	
	@Override
	public final void onExposureComplete() {
		this.parent.this$0.shutterView.startShutterAnimationOut();
		this.parent.this$0.onCaptureFinished();
		this.parent.this$0.shutterSound.playShutterClose();
		if (this.parent.this$0.longExposure.pendingCount > 0) {
			this.parent.this$0.saveLongExposure(this.parent.this$0.longExposure.digitalFilm.getData());
		} else {
			new DoNotShowAgainDialog(this.parent.this$0.context, "long-exposure-not-finished")
				.setMessageResId(R.string.long_exposure_not_finished_message)
				.setCheckedState(true)
				.setPositiveButton(R.string.ok, null)
				.show();
		} 
		this.parent.this$0.longExposure = null;
		if (this.parent.this$0.camera != null) {
			this.parent.this$0.camera.setPreviewCallbackWithBuffer(null);
			this.parent.this$0.camera.stopPreview();
			this.parent.this$0.settings.restoreParameters(this.parent.this$0.savedParameters);
			this.parent.this$0.setWidescreen(this.parent.this$0.settings.isWidescreenViewfinder());
			this.parent.this$0.camera.startPreview();
		} 
		if (!SequenceController.getInstance().hasMoreSteps()) {
			this.parent.this$0.setControlsVisibility(0, true);
		}
		this.parent.this$0.shutterButton.setEnabled(true);
	}
}
