/*
 * Maps each camera mode number to a BaseCamera call. 2, 5 and 6 restore the default mode, 3 enters
 * timer mode, 4 burst mode and 7 interval mode.
 */
package com.evbeto.android.corecamera;

final class CameraModeListener implements OnCameraModeChangedListener {
    final BaseCamera camera;

    CameraModeListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public void onCameraModeChanged(int mode) {
        switch (mode) {
            case 2:
            case 5:
            case 6:
                camera.restoreDefaultMode();
                return;
            case 3:
                camera.enterTimerMode();
                return;
            case 4:
                camera.enterBurstMode();
                return;
            case 7:
                camera.enterIntervalMode();
                return;
            // Any other mode number, such as 0 or 1, changes nothing.
            default:
                return;
        }
    }
}
