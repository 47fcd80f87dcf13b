/*
 * On the shutter callback, plays the shutter sound and animation unless silent mode is on, and
 * unmutes the system stream.
 */
package com.evbeto.android.camera;

import android.content.Context;
import android.media.AudioManager;

import com.evbeto.android.camera.compat.ShutterListener;

final class MuteShutterListener implements ShutterListener {
	final Main activity;
	
	MuteShutterListener(Main main) {
		this.activity = main;
	}
	
	@Override
	public final void onShutter() {
		if (!this.activity.silentMode){
			this.activity.shutterSound.playShutter();
		}
		boolean silent = this.activity.silentMode;
		AudioManager audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
		
	      audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
	      // The activity's savedRingerMode is put back when shutter sound is disabled or silent
	      // mode is on, the same step PictureDataHandler performs.
	      if ((!this.activity.shutterSound.isSoundEnabled()) || (silent)) {
	      audioManager.setRingerMode(this.activity.savedRingerMode);
	    }
		if (!this.activity.silentMode) {
			this.activity.shutterView.startShutterAnimation();
		}
	}
}
