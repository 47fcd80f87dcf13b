/*
 * Shows a dialog with the current image counter, read from the private CameraSettings preferences
 * under DSCNum (1 when unset). Done just closes it; the reset button hands off to
 * ResetCounterClickListener for a confirmation step.
 */
package com.evbeto.android.corecamera.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.evbeto.android.corecamera.R;

public final class CounterResetDialog {


    /**
     * Shows a counter dialog which allows for resetting of the image counter
     *
     * @param context
     */
    public static void showCounterDialog(Context context) {

        // The counter is read once while the dialog is built, so the number shown does not change
        // after a reset.
        new AlertDialog.Builder(context)
                .setTitle(R.string.counter_options)
                .setMessage(context.getString(R.string.the_current_camera_counter_value_is,
                        context.getSharedPreferences("CameraSettings",
                                android.content.Context.MODE_PRIVATE)
                                .getInt("DSCNum", 1)
                ))
                .setPositiveButton(R.string.done, null)
                .setNegativeButton(R.string.reset_counter, new ResetCounterClickListener(context))
                .create()
                .show();
    }
}
