/*
 * On each change, refreshes a preference's summary from the StopsDisplayPreference, then returns
 * false, so a caller that honours the result does not keep the new value.
 */
package com.evbeto.android.corecamera.preferences;

import android.preference.Preference;

final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final StopsDisplayPreference stopsPreference;

    SummaryChangeListener(StopsDisplayPreference stopsPreference) {
        this.stopsPreference = stopsPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(this.stopsPreference.getSummary());
        return false;
    }
}
