/*
 * Discards every flag change it receives; neither the key nor the value has any effect.
 */
package com.evbeto.android.corecamera;

final class NoOpFlagListener implements StringFlagListener {

    final CameraSettings2 controller;

    NoOpFlagListener(CameraSettings2 cameraController) {
        controller = cameraController;
    }

    @Override
    public final void onFlagChanged(String key, boolean exposure) {
        // empty
    }
}
