/*
 * Handles a click that leads to the external gallery. It first shows a don't-show-again prompt
 * asking whether to always use it; the yes and no listeners each open the gallery.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;

import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class ExternalAppClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    ExternalAppClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final DoNotShowAgainDialog prompt = new DoNotShowAgainDialog(activity.context, "dnsa-always-use-external");
        final boolean shown = prompt.setMessageResId(R.string.do_you_want_to_do_this_always)
                .setPositiveButton(android.R.string.yes, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.no, new NegativeClickListener(this))
                .show();
        // When show reports it did not display the prompt, neither button listener will run, so
        // the gallery is opened here.
        if (!shown)
            activity.openExternalGallery();
    }
}
