/*
 * Reads and writes a few app preferences in the default shared preferences: UI orientation,
 * metadata mode and the last selected preferences tab.
 */
package com.evbeto.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evbeto.android.corecamera.CameraSettings2;

public final class PreferenceHelper {
    private SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final int getUiOrientation() {
        String value = prefs.getString("ui_orientation", "0");
        // "1" means portrait; "0" and any other stored value mean landscape.
        return value.equals("0") ? UiOrientation.LANDSCAPE : value.equals("1") ? UiOrientation.PORTRAIT : UiOrientation.LANDSCAPE;
    }

    public final int getMetadataMode() {
        // The metadata mode defaults to 1 on the models checked here and to 0 everywhere else.
        boolean isBugged = CameraSettings2.isNexus5() || CameraSettings2.isModel("nexus 6");
        final String def = isBugged ? "1" : "0";
        final String value = prefs.getString("metadata_mode", def);
        int result = 0;
        try {
            // A stored value that is not a number gives 0, not the device default.
            result = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            // do nothing
        }
        return result;
    }

    /**
     * Writes the current effective mode back as a string, so a device default is persisted and no
     * longer depends on the model check.
     */
    public final void saveMetadataMode() {
        int mode = getMetadataMode();
        prefs.edit().putString("metadata_mode", String.valueOf(mode)).apply();
    }

    public final int getLastTab() {
        // Returns tab 0 when no tab has been saved yet.
        return this.prefs.getInt("preferencesLastTab", 0);
    }

    public final void setLastTab(int index) {
        this.prefs.edit().putInt("preferencesLastTab", index).apply();
    }
}
