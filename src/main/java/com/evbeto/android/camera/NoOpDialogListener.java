/*
 * Dialog button handler that does nothing; the long-exposure memory error dialog uses it, so
 * pressing OK just closes the dialog.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final LongExposureController parent;
	final Main activity;
	  
	NoOpDialogListener(LongExposureController parent, Main activity) {
		this.parent = parent;
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}
}
