/*
 * Handles the "yes" answer to the always-use-external prompt. It stores the choice in default
 * shared preferences and then opens the external gallery.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ExternalAppClickListener parent;

    PositiveClickListener(ExternalAppClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit writes the flag synchronously, so it is stored before the gallery opens.
        PreferenceManager.getDefaultSharedPreferences(parent.activity.context)
                .edit()
                .putBoolean("interaction_always_use_external", true).commit();
        parent.activity.openExternalGallery();
    }
}
