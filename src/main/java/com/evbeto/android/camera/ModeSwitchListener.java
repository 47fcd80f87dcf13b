/*
 * Adjusts related settings and the displayed exposure result whenever the exposure mode changes,
 * then redraws the exposure controls and info display. Modes 0, 1, 2 and 4 reset the shown result
 * and refresh controls. Modes 3 and 5 remap the flash mode, and modes 6 and 7 show the chosen
 * aperture or shutter speed.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.CaptureResult2;
import com.evbeto.android.corecamera.SettingChangeListener;

final class ModeSwitchListener implements SettingChangeListener {
    final Main activity;

    ModeSwitchListener(Main main) {
        activity = main;
    }

    @Override
    public final void onSettingChanged() {
        switch (activity.settings.getExposureMode()) {
            case 0:
                // -2 and -1.0 fill the fields for which no value is shown yet.
                activity.setExposureResult(new CaptureResult2(0, -2, -1.0, -2.0));
                activity.refreshControls();
                break;
            case 1:
            case 2:
            case 4:
                // In modes 1, 2 and 4, focus mode 2 is replaced by mode 0 and the focus controls
                // are redrawn; other focus modes are kept.
                if (activity.settings.getFocusMode() == 2) {
                    activity.settings.setFocusMode(0);
                    activity.updateFocusControls();
                }
                activity.setExposureResult(new CaptureResult2(0, -2, -1.0, -2.0));
                activity.refreshControls();
                break;
            case 3:
            case 5:
                // Flash mode 0 becomes 3 and mode 2 becomes 1; any other flash mode is left
                // unchanged, and the flash controls are redrawn only when a change is made.
                if (activity.settings.getFlashMode() == 0) {
                    activity.settings.setFlashMode(3);
                    activity.updateFlashControls();
                } else if (activity.settings.getFlashMode() == 2) {
                    activity.settings.setFlashMode(1);
                    activity.updateFlashControls();
                }

                activity.updateManualControls();
                break;
            case 6:
                // Mode 6 shows the selected aperture, or -2.0 when none is set.
                activity.setExposureResult(new CaptureResult2(
                        0,
                        -2,
                        -1.0,
                        activity.settings.getApertureValue() != null ? activity.settings.getApertureValue().value : -2.0));
                break;
            case 7:
                activity.setExposureResult(
                        new CaptureResult2(0,
                                -2,
                                activity.settings.getShutterSpeed() == null ? -1.0 : 1.0 / activity.settings.getShutterSpeed().value,
                                activity.settings.getApertureValue() == null ? -1.0 : activity.settings.getApertureValue().value));
                break;
            // Other modes change nothing here but still get the redraws below.
            default:
                break;
        }

        activity.updateExposureControls();

        activity.updateInfoDisplay();
    }
}
