package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class FocusFailureListener implements DialogInterface.OnClickListener {
	final Main this$0;

	FocusFailureListener(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.this$0.settings.setPhotoWithoutFocus();
		DoNotShowAgainDialog.saveDontShowAgain(this.this$0.context, "focus-failure", true);
		new AlertDialog.Builder(this.this$0.context).setMessage(R.string.photos_will_now_be_taken_even_without_focus_confirmation).setPositiveButton(R.string.ok, null).create().show();
	}
}
