package com.evbeto.android.corecamera.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public final class IntPreferences {

    /***
     * Saves the int value
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putIntPreference(Context context, String key, int value) {
        // Uses the default shared preferences. apply() writes asynchronously and does not report
        // failure.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(key, value)
                .apply();
    }

    /**
     * Loads the int value
     *
     * @param context
     * @param key
     * @return 0 if the key doesn't exist
     */
    public static int getIntPreference(Context context, String key) {
        // A missing key and a stored 0 look the same to callers.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, 0);
    }

}
