package com.evbeto.android.camera;

import android.media.AudioManager;
import android.os.Handler;

import com.evbeto.android.camera.compat.PictureListener;

final class PictureDataHandler implements PictureListener {
	final Main this$0;
	
	PictureDataHandler(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	@Override
	public final void onPictureTaken(byte[] data) {
		boolean mute = this.this$0.silentMode;
		AudioManager audioManager = (AudioManager)this.this$0.getSystemService("audio");
		if (audioManager != null) {
			audioManager.setStreamMute(1, false);
			if ((!this.this$0.shutterSound.isSoundEnabled()) || (mute)) {
				audioManager.setRingerMode(this.this$0.savedRingerMode);
			}
		}
		this.this$0.restoreAfterCapture();
		this.this$0.showShotEnd();
		this.this$0.refreshIndicators();
		if (data != null) {
			if (this.this$0.silentMode) {
				this.this$0.saveSilentPhoto(data);
				if (this.this$0.camera != null) {
					this.this$0.camera.startPreview();
				}
				this.this$0.updateInfoDisplay();
				this.this$0.onCaptureFinished();
				this.this$0.shutterButton.setEnabled(true);
			} else {
				this.this$0.savePhoto(data, this.this$0.imageCaptureIntent);
				if (this.this$0.camera != null) {
					this.this$0.camera.startPreview();
				}
				this.this$0.updateInfoDisplay();
				this.this$0.setBusyState(0, true);
				if ((this.this$0.bracketing != null) && (!this.this$0.imageCaptureIntent)) {
					if (!this.this$0.bracketing.isDone()) {
						this.this$0.bracketing.stepNext();
						this.this$0.updateInfoDisplay();
						this.this$0.takeNextBracketShot();
						return;
					} else {
						this.this$0.bracketing.restoreSavedValue();
						this.this$0.endBracketing();
						this.this$0.onCaptureFinished();
						this.this$0.shutterButton.setEnabled(true);
						if (!SequenceController.getInstance().hasMoreSteps()) {
							this.this$0.setControlsVisibility(0, true);
						}
					}
				} else {
					 if (this.this$0.shutterHeld && this.this$0.settings.isBurstMode()) {
						 this.this$0.updateInfoDisplay();
						 new Handler().postDelayed(new DelayedPictureHandler(this), 10L);
						 return;
					 } else {
						 this.this$0.onCaptureFinished();
						 this.this$0.shutterButton.setEnabled(true);
					 }
				} 
			} 
			if (this.this$0.restartPending) {
				this.this$0.applyPendingRestart();
				this.this$0.refreshControls();
			} 
			this.this$0.updateInfoDisplay();
		} 
	}
}
