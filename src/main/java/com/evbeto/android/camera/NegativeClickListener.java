/*
 * Handles the "no" answer to the always-use-external prompt by opening the external gallery this
 * once without saving the choice.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ExternalAppClickListener parent;

    NegativeClickListener(ExternalAppClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.openExternalGallery();
    }
}
