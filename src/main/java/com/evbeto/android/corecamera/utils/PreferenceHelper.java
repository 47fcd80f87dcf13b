/*
 * Reads the interaction_always_use_external flag from the default shared preferences, returning
 * false when it has never been set.
 */
package com.evbeto.android.corecamera.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceHelper {

    public static boolean isAlwaysUseExternal(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("interaction_always_use_external", false);
    }
}
