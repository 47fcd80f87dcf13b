/*
 * Applies the same padding to all four sides of the thumbnail when run, so the change can be
 * posted to the thread that owns the view.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.ui.ThumbnailController;

final class PaddingRunnable implements Runnable {
    final Main activity;
    final ThumbnailController thumbnail;
    final int padding;

    PaddingRunnable(Main main, ThumbnailController thumbnail, final int padding) {
        this.activity = main;
        this.thumbnail = thumbnail;
        this.padding = padding;
    }

    @Override
    public final void run() {
        thumbnail.setPadding(padding, padding, padding, padding);
    }
}
