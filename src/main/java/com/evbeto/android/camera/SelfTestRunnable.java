/*
 * Shows a dialog asking for a self-test code, with an EditText whose text SelfTestClickListener
 * reads when OK is pressed.
 */
package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.widget.EditText;

final class SelfTestRunnable implements Runnable {
	final Main activity;
	
	SelfTestRunnable(Main main) {
		this.activity = main;
	}
	
	public final void run() {
		EditText edittext = new EditText(this.activity.context);
		// If building or showing the dialog throws, the activity's onSelfTestDialogFailed is
		// called instead.
		try {
			new AlertDialog.Builder(this.activity).setTitle(R.string.self_test).setMessage(R.string.type_the_self_test_code_you_want_to_execute).setView(edittext).setPositiveButton(R.string.ok, new SelfTestClickListener(this, edittext)).setNegativeButton(R.string.cancel, null).create().show();
		} catch (Exception e){
			this.activity.onSelfTestDialogFailed();
		}
	}
}
