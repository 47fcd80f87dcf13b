package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.AutoFocusListener;
import com.evbeto.android.corecamera.ui.FocusRect;

/**
 * The camera's answer to the autofocus of a tap: the focus box shows the result and the focus
 * sound plays.
 */
final class TapFocusListener implements AutoFocusListener {
    final Main activity;

    TapFocusListener(Main main) {
        activity = main;
    }

    @Override
    public final void onAutoFocus(boolean success) {
        ((FocusRect) activity.findViewById(R.id.iFocusRect)).finishFocus(success);
        activity.shutterSound.playEffect(success ? 0 : 4);
    }
}
