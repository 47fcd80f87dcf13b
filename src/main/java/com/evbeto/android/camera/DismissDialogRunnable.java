/*
 * Dismisses a dialog when run, typically when posted with a delay, and does nothing if the dialog
 * was already closed.
 */
package com.evbeto.android.camera;

import android.app.AlertDialog;

final class DismissDialogRunnable implements Runnable {
    final Main activity;
    final AlertDialog dialog;

    DismissDialogRunnable(Main main, AlertDialog dialog) {
        this.activity = main;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
