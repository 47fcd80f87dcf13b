package com.evbeto.android.corecamera.preferences;

/**
 * A preference that can read its value again from storage, e.g. after its key was changed.
 */
public interface ReloadablePreference {
    void reload();
}
