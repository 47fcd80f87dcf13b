/*
 * Handles the cancel button of the licence retry dialog. It posts a FailureRunnable for the
 * callback's activity onto that activity's handler.
 */
package com.evbeto.android.corecamera.validation;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final LicenseCallback callback;

    CancelClickListener(LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.handler.post(new FailureRunnable(callback.activity));
    }
}
