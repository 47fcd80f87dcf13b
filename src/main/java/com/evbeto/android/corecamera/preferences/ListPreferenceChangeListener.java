package com.evbeto.android.corecamera.preferences;

import android.preference.Preference;

/**
 * Shows the entry of the chosen value as the summary and accepts every change.
 */
final class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final ListPreferenceShowSummary listPreference;

    ListPreferenceChangeListener(ListPreferenceShowSummary listPreference) {
        this.listPreference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int index = this.listPreference.findIndexOfValue((String) newValue);
        preference.setSummary(index >= 0 ? this.listPreference.getEntries()[index] : null);
        return true;
    }
}
