package com.evbeto.android.camera;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final LongExposureController parent;
	final Main this$0;
	  
	NoOpDialogListener(LongExposureController parent, Main activity) {
		super();
		this.parent = parent;
		this.this$0 = activity;
	}
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
