/*
 * OK handler of the self-test dialog: reads the typed code and runs the matching TestRunner, or
 * shows an error dialog when no test matches.
 */
package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

final class SelfTestClickListener implements DialogInterface.OnClickListener {
	final SelfTestRunnable parent;
	final EditText input;
	
	SelfTestClickListener(SelfTestRunnable parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Editable code = this.input.getText();
		// Codes must match exactly and are case-sensitive: zoom, aperture, exposuretime, ev and
		// iso select tests 1 to 5 in that order. "Zoom" or " zoom" goes to the error dialog.
		if (code.toString().equals("zoom")) {
			new TestRunner(1, this.parent.activity).runTest();
		} else if (code.toString().equals("aperture")) {
			new TestRunner(2, this.parent.activity).runTest();
		} else if (code.toString().equals("exposuretime")) {
			new TestRunner(3, this.parent.activity).runTest();
		} else if (code.toString().equals("ev")) {
			new TestRunner(4, this.parent.activity).runTest();
		} else if (code.toString().equals("iso")) {
			new TestRunner(5, this.parent.activity).runTest();
		} else {
			new AlertDialog.Builder(this.parent.activity).setMessage(R.string.the_test_code_does_not_belong_to_any_test).setPositiveButton(R.string.ok, null).create().show();
		}
	}
}
