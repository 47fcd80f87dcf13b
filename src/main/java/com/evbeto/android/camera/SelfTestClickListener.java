package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

final class SelfTestClickListener implements DialogInterface.OnClickListener {
	final SelfTestRunnable this$0;
	final EditText input;
	
	SelfTestClickListener(SelfTestRunnable paramSelfTestRunnable, EditText paramEditText) {
		super();
		this.this$0 = paramSelfTestRunnable;
		this.input = paramEditText;
	}
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Editable localEditable = this.input.getText();
		if (localEditable.toString().equals("zoom")) {
			new TestRunner(1, (Main)this.this$0.this$0.context).runTest();
		} else if (localEditable.toString().equals("aperture")) {
			new TestRunner(2, (Main)this.this$0.this$0.context).runTest();
		} else if (localEditable.toString().equals("exposuretime")) {
			new TestRunner(3, (Main)this.this$0.this$0.context).runTest();
		} else if (localEditable.toString().equals("ev")) {
			new TestRunner(4, (Main)this.this$0.this$0.context).runTest();
		} else if (localEditable.toString().equals("iso")) {
			new TestRunner(5, (Main)this.this$0.this$0.context).runTest();
		} else {
			new AlertDialog.Builder(this.this$0.this$0).setMessage(R.string.the_test_code_does_not_belong_to_any_test).setPositiveButton(R.string.ok, null).create().show();
		}
	}
}
