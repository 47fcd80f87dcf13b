package com.evbeto.android.camera;

import com.evbeto.android.camera.dialogs.ModeDialog;
import com.evbeto.android.corecamera.ModeChangeListener;

final class DialogModeChangeHandler implements ModeChangeListener {
	final Main this$0;
	final ModeDialog dialog;
	final SequenceController settings;

	DialogModeChangeHandler(Main paramMain, ModeDialog dialog, SequenceController sequence) {
		super();
		this.this$0 = paramMain;
		this.dialog = dialog;
		this.settings = sequence;
	}

	@Override
	public final void onModeChanged(int mode) {
		switch (mode) {
		default:
			break;
		
		case 0:
			dialog.begin();
			this.this$0.setSequenceRunning(settings.isRunning());
		break;
		
		case 1:
			dialog.end();
			this.this$0.updateSequenceControls();
		break;
		
		}
	}
}
