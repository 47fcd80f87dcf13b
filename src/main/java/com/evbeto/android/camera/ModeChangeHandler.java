/*
 * Drives the sequence from mode changes. Mode 0 requests a stop, resets the step and refreshes the
 * activity's controls. Mode 1 toggles pause, then pauses the activity or resumes it with 0.1 to
 * match. Other modes are ignored.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.ModeChangeListener;

final class ModeChangeHandler implements ModeChangeListener {
	final Main activity;
	final SequenceController sequence;
	
	ModeChangeHandler(Main main, SequenceController sequence) {
		this.activity = main;
		this.sequence = sequence;
	}
	
	@Override
	public final void onModeChanged(int mode) {
		switch (mode) {
			default:
			break;
		
			case 0:
				sequence.requestStop();
				sequence.resetStep();
				this.activity.updateSequenceControls();
			break;
			
			case 1:
				sequence.togglePause();
				if (sequence.isPaused()){
					this.activity.pauseSequence();
				} else {
					this.activity.resumeSequence(0.1F);
				}
			break;
		}
	}
}
