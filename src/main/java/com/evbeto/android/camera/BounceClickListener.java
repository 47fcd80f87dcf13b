/*
 * Makes the activity's thumbnail bounce when a dialog button is clicked; which button it is
 * attached to is ignored.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;

final class BounceClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    BounceClickListener(Main main) {
        activity = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.getThumbnailController().bounce();
    }
}
