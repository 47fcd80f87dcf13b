/*
 * A list preference whose summary is the display entry of its current value, and which can pull
 * its stored value back in through reload.
 */
package com.evbeto.android.corecamera.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceShowSummary extends ListPreference implements
        ReloadablePreference {
    public ListPreferenceShowSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public ListPreferenceShowSummary(Context context) {
        super(context);
        initListener();
    }

    private void initListener() {
        setOnPreferenceChangeListener(new ListPreferenceChangeListener(this));
    }

    @Override
    public CharSequence getSummary() {
        // Null when the current value matches no entry.
        return getEntry();
    }

    @Override
    public final void reload() {
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        // A missing key yields "", which is then set as the value.
        String preference = sp.getString(getKey(), "");
        setValue(preference);
    }
}
