/*
 * Confirm-button handler that sets the DSCNum counter in the CameraSettings preferences back to 1,
 * using the context held by the parent ResetCounterClickListener.
 */
package com.evbeto.android.corecamera.utils;

import android.content.Context;
import android.content.DialogInterface;

final class ResetConfirmClickListener implements DialogInterface.OnClickListener
{
	final ResetCounterClickListener parent;
	ResetConfirmClickListener(ResetCounterClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously before the handler returns.
        parent.context
                .getSharedPreferences("CameraSettings", Context.MODE_PRIVATE)
                .edit()
                .putInt("DSCNum", 1)
                .commit();
    }
}
