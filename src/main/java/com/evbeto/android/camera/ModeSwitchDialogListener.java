package com.evbeto.android.camera;

import android.content.DialogInterface;

final class ModeSwitchDialogListener implements DialogInterface.OnClickListener {
	final Main this$0;

	ModeSwitchDialogListener(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.this$0.switchCaptureMode(1);
	}
}
