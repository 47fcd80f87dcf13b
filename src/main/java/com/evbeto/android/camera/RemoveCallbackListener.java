/*
 * Cancels a pending task on its handler when a dialog is dismissed, so a delayed action does not
 * run after the dialog has closed.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;
import android.os.Handler;

final class RemoveCallbackListener implements DialogInterface.OnDismissListener {
    final Main activity;
    final Handler handler;
    final Runnable task;

    RemoveCallbackListener(Main main, Handler handler, Runnable task) {
        this.activity = main;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Removing a task that is not queued has no effect, so a repeated dismiss does no harm.
        handler.removeCallbacks(task);
    }
}
