/*
 * Positive-button wrapper that saves the dialog's checkbox state under its key before passing the
 * click on.
 */
package com.evbeto.android.corecamera.utils;

import android.content.DialogInterface;

final class DoNotShowAgainClickListener implements android.content.DialogInterface.OnClickListener
{
	final DoNotShowAgainDialog dialog;
	final DialogInterface.OnClickListener delegate;
	DoNotShowAgainClickListener(DoNotShowAgainDialog dialog, DialogInterface.OnClickListener delegate)
	{
		this.dialog = dialog;
		this.delegate = delegate;
	}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Saves on every click, checked or not, so unticking the box clears an earlier opt-out.
        DoNotShowAgainDialog.saveDontShowAgain(dialog.context, dialog.key, dialog.checkBox.isChecked());
        // A null delegate means the click does nothing beyond saving.
        if (delegate != null) delegate.onClick(dialogInterface, i);
    }
}
