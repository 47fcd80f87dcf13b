package com.evbeto.android.camera;

import com.evbeto.android.corecamera.ModeChangeListener;

final class ModeChangeHandler implements ModeChangeListener {
	final Main this$0;
	final SequenceController settings;
	
	ModeChangeHandler(Main paramMain, SequenceController sequence) {
		super();
		this.this$0 = paramMain;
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
				this.this$0.updateSequenceControls();
			break;
			
			case 1:
				settings.togglePause();
				if (settings.isPaused()){
					this.this$0.pauseSequence();
				} else {
					this.this$0.resumeSequence(0.1F);
				}
			break;
		}
	}
}
