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
	public final void onPictureData(byte[] data) {
		boolean mute = this.this$0.silentMode;
		AudioManager audioManager = (AudioManager)this.this$0.getSystemService("audio");
		if (audioManager != null) {
			audioManager.setStreamMute(1, false);
			if ((!this.this$0.shutterSound.isEnabled()) || (mute)) {
				audioManager.setRingerMode(this.this$0.savedRingerMode);
			}
		}
		this.this$0.restoreAfterCapture();
		Main.access$2900(this.this$0);
		this.this$0.refreshIndicators();
		if (data != null) {
			if (this.this$0.silentMode) {
				this.this$0.saveSilentPhoto(data);
				if (this.this$0.camera != null) {
					this.this$0.camera.startPreview();
				}
				Main.access$3200(this.this$0);
			} else {
				this.this$0.savePhoto(data, this.this$0.imageCaptureIntent);
				if (this.this$0.camera != null) {
					this.this$0.camera.startPreview();
				}
				Main.access$3500(this.this$0);
				this.this$0.setBusyState(0);
				if ((this.this$0.bracketing != null) && (!this.this$0.imageCaptureIntent)) {
					if (!this.this$0.bracketing.isFinished()) {
						this.this$0.bracketing.advance();
						Main.access$3700(this.this$0);
						Main.access$3800(this.this$0);
						return;
					} else {
						this.this$0.bracketing.reset();
						Main.access$3900(this.this$0);
						this.this$0.onCaptureFinished();
						this.this$0.shutterButton.setEnabled(true);
						if (!SequenceController.getInstance().hasMoreSteps()) {
							this.this$0.setControlsVisibility(0, true);
						}
					}
				} else {
					 if (this.this$0.shutterHeld && this.this$0.settings.isBurstMode()) {
						 Main.access$3700(this.this$0);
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
				Main.access$5600(this.this$0);
			} 
			Main.access$3700(this.this$0);
		} 
	}
}
