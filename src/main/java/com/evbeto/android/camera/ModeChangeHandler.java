package com.evbeto.android.camera;

import com.evbeto.android.corecamera.ModeChangeListener;

final class ModeChangeHandler implements ModeChangeListener {
	final Main activity;
	final SequenceController settings;
	
	ModeChangeHandler(Main main, SequenceController sequence) {
		this.activity = main;
		this.settings = sequence;
	}
	
	@Override
	public final void onModeChanged(int mode) {
		switch (mode) {
			default:
			break;
		
			case 0:
				settings.requestStop();
				settings.resetStep();
				this.activity.updateSequenceControls();
			break;
			
			case 1:
				settings.togglePause();
				if (settings.isPaused()){
					this.activity.pauseSequence();
				} else {
					this.activity.resumeSequence(0.1F);
				}
			break;
		}
	}
}
