/*
 * DoNotShowAgainDialog.show returns whether a dialog was actually shown. Confirming with the box
 * unchecked does not stop later dialogs. Confirming with the box checked makes the next show call
 * for the same key return false without creating a dialog.
 */
package com.evbeto.android.corecamera.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evbeto.android.corecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoNotShowAgainDialogTest {

    private Activity activity = Robolectric.setupActivity(Activity.class);

    private boolean show(boolean checked) {
        // Each call builds a new dialog with the key "notice", using the ok string both as the
        // message and as the positive button label.
        return new DoNotShowAgainDialog(activity, "notice").setMessageResId(R.string.ok)
                .setPositiveButton(R.string.ok, null).setCheckedState(checked).show();
    }

    @Test
    public void checkedNoticeIsShownOnlyOnce() {
        assertTrue(show(false));
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The earlier confirmation was made unchecked, so this dialog still appears, this time
        // with the box checked.
        assertTrue(show(true));
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(first, second);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(show(true));
        // The latest dialog is still the second one, so the third call created no dialog.
        assertSame(second, ShadowAlertDialog.getLatestDialog());
    }
}
