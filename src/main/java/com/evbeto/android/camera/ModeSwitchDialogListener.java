package com.evbeto.android.camera;

import android.content.DialogInterface;

/**
 * Dialog button handler that switches the activity to capture mode 1, whichever button was
 * pressed.
 */
final class ModeSwitchDialogListener implements DialogInterface.OnClickListener {
	final Main activity;

	ModeSwitchDialogListener(Main main) {
		this.activity = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.switchCaptureMode(1);
	}
}
