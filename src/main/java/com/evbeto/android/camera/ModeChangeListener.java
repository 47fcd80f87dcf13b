/*
 * Reacts to a mode change by reapplying exposure. Outside compat mode, it either switches to auto
 * ISO or moves to exposure mode 5 with the previous ISO and shutter speed. The info display and
 * controls are refreshed in every case.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.corecamera.SettingChangeListener;
import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;

final class ModeChangeListener implements SettingChangeListener {
    final Main activity;

    ModeChangeListener(Main main) {
        activity = main;
    }

    @Override
    public final void onSettingChanged() {
        // In compat mode the exposure settings and controls are left untouched.
        if (!CameraInterface.useCompatMode(activity.context)) {
            // An ISO of -1 selects auto ISO.
            if (activity.settings.getIso() == -1) {
                activity.applyAutoIso();
            } else {
				/* 
                 * Switch to exposure mode 5, keeping the shutter speed,
				 * before setting the iso again
				 */
                final int iso = activity.settings.getIso();
                final ShutterSpeedValue speed = activity.settings.getShutterSpeed();
                activity.settings.setExposureMode(5);
                activity.settings.setShutterSpeed(speed);
                activity.settings.setIso(iso);
                // Pushes the restored values to the camera before the exposure controls are
                // redrawn.
                activity.applyCurrentSettings();
            }
            activity.updateExposureControls();
        }

        activity.updateInfoDisplay();
        activity.refreshControls();
    }
}
