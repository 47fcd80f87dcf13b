/*
 * Dialog button handler that switches the settings to take photos without focus confirmation and
 * stores the "focus-failure" do-not-show-again choice as set. It then shows a dialog confirming
 * the change.
 */
package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class FocusFailureListener implements DialogInterface.OnClickListener {
	final Main activity;

	FocusFailureListener(Main main) {
		this.activity = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.settings.setPhotoWithoutFocus();
		DoNotShowAgainDialog.saveDontShowAgain(this.activity.context, "focus-failure", true);
		new AlertDialog.Builder(this.activity.context).setMessage(R.string.photos_will_now_be_taken_even_without_focus_confirmation).setPositiveButton(R.string.ok, null).create().show();
	}
}
