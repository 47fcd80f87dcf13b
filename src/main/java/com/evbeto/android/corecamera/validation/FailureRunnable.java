package com.evbeto.android.corecamera.validation;

final class FailureRunnable implements Runnable {
    final StandardValidatedActivity activity;

    FailureRunnable(StandardValidatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Delivered through the activity handler, reporting an invalid license.
        activity.onLicenseChecked(false);
    }
}
