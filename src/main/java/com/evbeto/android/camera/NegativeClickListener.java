package com.evbeto.android.camera;

import android.content.DialogInterface;

/**
 * "No" still opens the external gallery, only without storing the always-use preference.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ExternalAppClickListener parent;

    NegativeClickListener(ExternalAppClickListener externalappclicklistener) {
        parent = externalappclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        parent.activity.openExternalGallery();
    }
}
