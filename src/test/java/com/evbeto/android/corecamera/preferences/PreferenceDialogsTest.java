/*
 * Hosts the app's preference screen in a PreferenceFragment and drives the dialogs of three
 * preference types: the filename pattern editor, a seek bar dialog, and the stops display. Values
 * are read back from the fragment's shared preferences, which the dialogs write on the positive
 * button. Dialogs are found through Robolectric's latest-dialog record, and their views are found
 * by walking the window's view tree.
 */
package com.evbeto.android.corecamera.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.evbeto.android.corecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogsTest {

    /**
     * A public static fragment class with the implicit no-argument constructor, so the framework
     * can instantiate it again.
     */
    public static class Screen extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    private Screen screen = new Screen();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // commitNow runs the transaction at once. That way onCreate has loaded the preferences
        // before the next line asks the preference manager for its shared preferences.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        prefs = screen.getPreferenceManager().getSharedPreferences();
    }

    /**
     * Depth-first search: returns the view itself if it has the type, otherwise the first match
     * among its children in order, or null if nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        // Clicks the positive button and then runs the main looper, so that any work the click
        // posts has run before the caller reads preferences.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void placeholdersInsertIntoThePatternAndARefusedPatternIsNotStored() {
        PlaceholdersPreference pattern = (PlaceholdersPreference) screen.findPreference("custom_filename_patterns");
        pattern.onPreferenceClick(pattern);
        View content = latest().getWindow().getDecorView();
        EditText input = find(content, EditText.class);
        input.setText("IMG_");
        // Puts the cursor at the end of "IMG_", so the placeholder is inserted there.
        input.setSelection(4);
        ListView placeholders = find(content, ListView.class);
        // The item at position 9 inserts "<counter>" at the cursor, giving "IMG_<counter>" once OK
        // is pressed.
        placeholders.performItemClick(null, 9, 0);
        ok(latest());
        assertEquals("IMG_<counter>", prefs.getString("custom_filename_patterns", null));

        // A change listener that returns false refuses the new value. After OK, the stored pattern
        // is still the earlier one.
        pattern.setOnPreferenceChangeListener((preference, value) -> false);
        pattern.onPreferenceClick(pattern);
        find(latest().getWindow().getDecorView(), EditText.class).setText("bad name");
        ok(latest());
        assertEquals("IMG_<counter>", prefs.getString("custom_filename_patterns", null));
    }

    @Test
    public void seekBarDialogPersistsTheValueAndLabelsItLikeTheScale() {
        SeekBarPreference preference = new SeekBarPreference(screen.getActivity(), null);
        preference.setKey("seek");
        screen.getPreferenceScreen().addPreference(preference);
        // With 100, 3200 and 400, the initial progress is 300, which is 400 minus 100. Setting
        // progress to 1400 therefore selects 1500, which is labelled 1.5k and persisted on OK.
        SeekBarDialog dialog = new SeekBarDialog(preference, screen.getActivity(), 100, 3200, 400, null);
        dialog.show();
        assertEquals(300, dialog.seekBar.getProgress());
        dialog.seekBar.setProgress(1400);
        // The first Button found depth-first in the dialog's window shows the value label.
        assertEquals("1.5k", find(dialog.getWindow().getDecorView(), Button.class).getText().toString());
        ok(dialog);
        assertEquals(1500, prefs.getInt("seek", 0));
    }

    @Test
    public void stopsDialogPersistsTheValueAndRefreshesTheSummary() {
        StopsDisplayPreference preference = new StopsDisplayPreference(screen.getActivity(), null);
        preference.setKey("stops");
        screen.getPreferenceScreen().addPreference(preference);
        preference.onPreferenceClick(preference);
        // A progress of 6 is stored as 2, and the summary is refreshed to show that value with two
        // decimals followed by EV.
        find(latest().getWindow().getDecorView(), SeekBar.class).setProgress(6);
        ok(latest());
        assertEquals(2, prefs.getInt("stops", 0));
        assertEquals(String.format("%.2f EV", 2.0f), preference.getSummary());
    }
}
