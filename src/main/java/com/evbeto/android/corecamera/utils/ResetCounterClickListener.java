/*
 * Reset-button handler of the counter dialog that does not reset anything itself. It opens a
 * second confirmation dialog whose OK button performs the reset through ResetConfirmClickListener,
 * while Cancel closes it with no change.
 */
package com.evbeto.android.corecamera.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evbeto.android.corecamera.R;

final class ResetCounterClickListener implements DialogInterface.OnClickListener
{
    final Context context;
    ResetCounterClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Secondary warning before reset
        new AlertDialog.Builder(context)
                .setMessage(R.string.the_camera_counter_will_be_reset_to_1)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ResetConfirmClickListener(this))
                .create()
                .show();
    }
}
