/*
 * Reports a failure to open an image viewer, using the int-based ResultCallback from corecamera
 * utils.
 */
package com.evbeto.android.camera;

import android.app.AlertDialog;

import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;
import com.evbeto.android.corecamera.utils.ResultCallback;

final class ViewerErrorListener implements ResultCallback {

    final Main activity;

    ViewerErrorListener(Main main) {
        this.activity = main;
    }

    @Override
    public final void onResult(int status) {
        switch (status) {
            // Status 0 means no viewer was found; this notice can be silenced with don't show
            // again.
            case 0:
                new DoNotShowAgainDialog(activity.context, "no-image-viewer-found")
                        .setMessageResId(R.string.no_image_viewer_found_message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                break;
            // Any other status shows a plain error alert every time.
            default:
                new AlertDialog.Builder(this.activity.context)
                        .setMessage(R.string.open_external_gallery_error)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
                break;
        }
    }
}
