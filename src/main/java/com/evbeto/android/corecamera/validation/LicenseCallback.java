/*
 * Receives licence check answers through the two a methods of l and moves them onto the activity's
 * handler. The no-argument a posts a SuccessRunnable. a(int) posts a FailureRunnable for every
 * code except 291, which instead shows a dialog offering retry or cancel.
 */
package com.evbeto.android.corecamera.validation;

import android.app.AlertDialog;

import com.c.a.a.a.l;
import com.evbeto.android.corecamera.R;

final class LicenseCallback implements l {
    final StandardValidatedActivity activity;

    LicenseCallback(StandardValidatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int i) {
        // Answers that arrive while the activity is finishing are ignored, so no dialog or
        // runnable targets a closing screen.
        if (!activity.isFinishing()) {
            if (i == 291) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                // Because setCancelable(false) is set, the dialog can only be closed through one
                // of its two buttons.
                builder.setMessage(R.string.the_licence_could_not_be_verified_check_network_connection_and_try_again_the_licence_only_needs_to_be_verified_once).setCancelable(false).setPositiveButton(R.string.retry, new RetryClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                activity.handler.post(new FailureRunnable(activity));
            }
        }
    }

    @Override
    public final void a() {
        if (!activity.isFinishing()) {
            activity.handler.post(new SuccessRunnable(activity));
        }
    }
}
