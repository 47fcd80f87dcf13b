/*
 * Reports a confirmed licence by calling onLicenseChecked(true) on the activity when the
 * activity's handler runs it.
 */
package com.evbeto.android.corecamera.validation;

final class SuccessRunnable implements Runnable {
    final StandardValidatedActivity activity;

    SuccessRunnable(StandardValidatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onLicenseChecked(true);
    }
}
