/*
 * Relays a settings-change notification to the Main activity, which applies the current settings
 * and then refreshes its settings panel and controls.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.SettingChangeListener;

final class ActionListener implements SettingChangeListener {
    final Main activity;

    ActionListener(Main main) {
        activity = main;
    }

    @Override
    public final void onSettingChanged() {
        activity.applyCurrentSettings();
        activity.updateSettingsPanel();
        activity.refreshControls();
    }
}
