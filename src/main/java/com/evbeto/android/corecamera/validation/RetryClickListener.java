/*
 * Handles the retry button by starting a new check on the activity's checker with the activity's
 * own callback, so the answer comes back to LicenseCallback again.
 */
package com.evbeto.android.corecamera.validation;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final LicenseCallback callback;

    RetryClickListener(LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.licenseChecker.a(callback.activity.licenseCallback);
    }
}
