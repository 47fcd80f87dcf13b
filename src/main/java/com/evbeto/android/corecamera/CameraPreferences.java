/*
 * Reads two boolean switches from the default shared preferences on every call, so changes show up
 * without reloading; both default to false when unset.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class CameraPreferences {

    private SharedPreferences preferences;

    public CameraPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final boolean isDoubleBackEnabled() {
        return preferences.getBoolean("use_double_back_mechanism", false);
    }

    public final boolean isMfAssistEnabled() {
        return preferences.getBoolean("mf_assist", false);
    }

}
