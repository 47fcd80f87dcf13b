package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.AutoFocusListener;
import com.evbeto.android.corecamera.ui.FocusRect;

/**
 * The camera's answer to an autofocus, of a tap or before a shot: the focus box shows the result
 * and the focus sound plays. Before a shot, the picture is taken when focused (or when photos may
 * be taken without focus), else the focus failure is told.
 */
final class TapFocusListener implements AutoFocusListener {
    final Main activity;
    final boolean capture;

    TapFocusListener(Main main, boolean capture) {
        activity = main;
        this.capture = capture;
    }

    @Override
    public final void onAutoFocus(boolean success) {
        ((FocusRect) activity.findViewById(R.id.iFocusRect)).finishFocus(success);
        activity.shutterSound.playEffect(success ? 0 : 4);
        if (capture) {
            if (success || activity.settings.isPhotoWithoutFocus()) {
                activity.takePicture();
            } else {
                activity.showFocusFailure();
            }
        }
    }
}
