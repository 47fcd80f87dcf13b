package com.evbeto.android.corecamera.events;

/**
 * Posted once the preferences screen has been revealed.
 */
public final class PreferencesShown {
}
