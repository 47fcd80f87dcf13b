/*
 * Receives width and height pair changes and does nothing with them.
 */
package com.evbeto.android.corecamera;

final class NoOpListener implements IntPairListener {
    final CameraSettings2 camera;

    NoOpListener(CameraSettings2 settings) {
        camera = settings;
    }

    @Override
    public void onPairChanged(int width, int height) {
    }
}
