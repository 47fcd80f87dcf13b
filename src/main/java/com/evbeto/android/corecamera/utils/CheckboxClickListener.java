/*
 * Wraps a dialog button listener. On each click it first saves the do-not-show-again checkbox
 * state under the owner's key, then passes the click on.
 */
package com.evbeto.android.corecamera.utils;

import android.content.DialogInterface;

final class CheckboxClickListener implements DialogInterface.OnClickListener {

    final DoNotShowAgainDialog owner;

    final DialogInterface.OnClickListener listener;

    CheckboxClickListener(DoNotShowAgainDialog owner, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DoNotShowAgainDialog.saveDontShowAgain(owner.context, owner.key, owner.checkBox.isChecked());
        // The wrapped listener is optional; when it is null, only the preference is saved.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
