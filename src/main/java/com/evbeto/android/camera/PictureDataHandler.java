/*
 * Handles picture data after a capture. It undoes the sound muting, restores the activity, saves
 * the data as a silent or normal photo and restarts the preview. After a normal photo it takes one
 * of three paths: it continues a bracketing series, repeats the shot 10 ms later while the shutter
 * is held in burst mode, or finishes the capture and re-enables the shutter button. A pending
 * restart is applied once the capture has fully ended.
 */
package com.evbeto.android.camera;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.evbeto.android.camera.compat.PictureListener;

final class PictureDataHandler implements PictureListener {
	final Main activity;
	
	PictureDataHandler(Main main) {
		this.activity = main;
	}
	
	@Override
	public final void onPictureTaken(byte[] data) {
		boolean mute = this.activity.silentMode;
		AudioManager audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
			if ((!this.activity.shutterSound.isSoundEnabled()) || (mute)) {
				audioManager.setRingerMode(this.activity.savedRingerMode);
			}
		}
		this.activity.restoreAfterCapture();
		this.activity.showShotEnd();
		this.activity.refreshIndicators();
		// Null data skips saving and does not re-enable the shutter button.
		if (data != null) {
			if (this.activity.silentMode) {
				this.activity.saveSilentPhoto(data);
				if (this.activity.camera != null) {
					this.activity.camera.startPreview();
				}
				this.activity.updateInfoDisplay();
				this.activity.onCaptureFinished();
				this.activity.shutterButton.setEnabled(true);
			} else {
				this.activity.savePhoto(data, this.activity.imageCaptureIntent);
				if (this.activity.camera != null) {
					this.activity.camera.startPreview();
				}
				this.activity.updateInfoDisplay();
				this.activity.setBusyState(0, true);
				if ((this.activity.bracketing != null) && (!this.activity.imageCaptureIntent)) {
					if (!this.activity.bracketing.isDone()) {
						this.activity.bracketing.stepNext();
						this.activity.updateInfoDisplay();
						// Returns early, so the finishing steps below are skipped while bracket
						// shots remain.
						this.activity.takeNextBracketShot();
						return;
					} else {
						this.activity.bracketing.restoreSavedValue();
						this.activity.endBracketing();
						this.activity.onCaptureFinished();
						this.activity.shutterButton.setEnabled(true);
						if (!SequenceController.getInstance().hasMoreSteps()) {
							this.activity.setControlsVisibility(0, true);
						}
					}
				} else {
					 if (this.activity.shutterHeld && this.activity.settings.isBurstMode()) {
						 this.activity.updateInfoDisplay();
						 // Returns early, so the capture is not marked finished; the delayed
						 // handler takes the next picture.
						 new Handler().postDelayed(new DelayedPictureHandler(this), 10L);
						 return;
					 } else {
						 this.activity.onCaptureFinished();
						 this.activity.shutterButton.setEnabled(true);
					 }
				} 
			} 
			// Reached only when the capture has fully finished, since further bracket shots and
			// burst repeats returned above.
			if (this.activity.restartPending) {
				this.activity.applyPendingRestart();
				this.activity.refreshControls();
			} 
			this.activity.updateInfoDisplay();
		} 
	}
}
