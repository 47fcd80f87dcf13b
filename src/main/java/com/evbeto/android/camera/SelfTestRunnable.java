package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.widget.EditText;

final class SelfTestRunnable implements Runnable {
	final Main this$0;
	
	SelfTestRunnable(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	public final void run() {
		EditText edittext = new EditText(this.this$0.context);
		try {
			new AlertDialog.Builder(this.this$0).setTitle(R.string.self_test).setMessage(R.string.type_the_self_test_code_you_want_to_execute).setView(edittext).setPositiveButton(R.string.ok, new SelfTestClickListener(this, edittext)).setNegativeButton(R.string.cancel, null).create().show();
		} catch (Exception e){
			this.this$0.onSelfTestDialogFailed();
		}
	}
}
