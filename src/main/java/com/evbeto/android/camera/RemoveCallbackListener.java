package com.evbeto.android.camera;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * When the dialog is dismissed, the pending task is removed so it does not run afterwards.
 */
final class RemoveCallbackListener implements DialogInterface.OnDismissListener {
    final Main activity;
    final Handler handler;
    final Runnable task;

    RemoveCallbackListener(Main main, Handler handler2, Runnable runnable) {
        this.activity = main;
        this.handler = handler2;
        this.task = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        handler.removeCallbacks(task);
    }
}
