/*
 * On resume, applies the activity's pending settings and then refreshes its controls.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.SettingChangeListener;

final class ResumeListener implements SettingChangeListener {
    final Main activity;

    ResumeListener(Main main) {
        activity = main;
    }

    @Override
    public final void onSettingChanged() {
        activity.applyPendingSettings();
        activity.refreshControls();
    }
}
