package com.evbeto.android.camera;

import android.widget.Toast;

import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.corecamera.ui.CameraSwitchCallback;
import com.evbeto.android.corecamera.utils.ToastCompat;

/**
 * Switches camera by restarting Main with the other camera type.
 */
final class CameraSwitchListener implements CameraSwitchCallback {
    final Main activity;

    CameraSwitchListener(Main main) {
        activity = main;
    }

    @Override
    public final void onSwitchCamera() {
        // The camera being left saves its settings under its own keys before the type changes.
        activity.releaseCamera();
        // Toggle between camera types 8 and 9
        activity.restartWithCamera(Main.class, CameraInterface.getCameraType() == 8 ? 9 : 8);
    }

    @Override
    public final void onFrontCameraMissing() {
        ToastCompat.makeText(activity, "This device does not have a front-facing camera.", Toast.LENGTH_LONG).show();
    }
}
