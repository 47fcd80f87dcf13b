/*
 * Stores a counter value in the "CameraSettings" preferences under DSCNum, opens
 * CounterResetDialog, and checks that the first dialog's message contains that value. The negative
 * button on that first dialog leads to a second dialog. The positive button on the second dialog
 * sets the counter to 1, while its negative button leaves the counter unchanged.
 */
package com.evbeto.android.corecamera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CounterResetDialogTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and
     * preferences handle.
     */
    private Activity activity = Robolectric.setupActivity(Activity.class);
    private SharedPreferences prefs = activity.getSharedPreferences("CameraSettings", Context.MODE_PRIVATE);

    private AlertDialog showWithCounter(int value) {
        // commit writes synchronously, so the dialog opened on the next line reads this value.
        prefs.edit().putInt("DSCNum", value).commit();
        CounterResetDialog.showCounterDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(String.valueOf(value)));
        // The first dialog's negative button is the path to the reset confirmation. The latest
        // dialog after this click is therefore the second one, and it is returned.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmedResetSetsCounterToOne() {
        click(showWithCounter(42), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs.getInt("DSCNum", 0));
    }

    @Test
    public void cancelledResetKeepsCounter() {
        click(showWithCounter(17), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(17, prefs.getInt("DSCNum", 0));
    }
}
