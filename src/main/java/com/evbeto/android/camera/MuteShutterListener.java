package com.evbeto.android.camera;

import android.media.AudioManager;

import com.evbeto.android.camera.compat.ShutterListener;

final class MuteShutterListener implements ShutterListener {
	final Main this$0;
	
	MuteShutterListener(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	@Override
	public final void onShutter() {
		if (!this.this$0.silentMode){
			this.this$0.shutterSound.playShutter();
		}
		boolean silent = this.this$0.silentMode;
		AudioManager localAudioManager = (AudioManager)this.this$0.getSystemService("audio");
		
	      localAudioManager.setStreamMute(1, false);
	      if ((!this.this$0.shutterSound.isSoundEnabled()) || (silent)) {
	      localAudioManager.setRingerMode(this.this$0.savedRingerMode);
	    }
		if (!this.this$0.silentMode) {
			this.this$0.shutterView.startShutterAnimation();
		}
	}
}
