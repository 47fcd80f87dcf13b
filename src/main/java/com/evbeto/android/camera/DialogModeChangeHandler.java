/*
 * Drives a mode dialog from mode changes. Mode 0 begins the dialog and tells the activity whether
 * the sequence is running, mode 1 ends it and refreshes the sequence controls, and other values
 * are ignored.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.dialogs.ModeDialog;
import com.evbeto.android.corecamera.ModeChangeListener;

final class DialogModeChangeHandler implements ModeChangeListener {
	final Main activity;
	final ModeDialog dialog;
	final SequenceController sequence;

	DialogModeChangeHandler(Main main, ModeDialog dialog, SequenceController sequence) {
		this.activity = main;
		this.dialog = dialog;
		this.sequence = sequence;
	}

	@Override
	public final void onModeChanged(int mode) {
		switch (mode) {
		default:
			break;
		
		case 0:
			dialog.begin();
			this.activity.setSequenceRunning(sequence.isRunning());
		break;
		
		case 1:
			dialog.end();
			this.activity.updateSequenceControls();
		break;
		
		}
	}
}
