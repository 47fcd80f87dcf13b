/*
 * Discards every area list it receives, empty or not; the CameraSettings2 passed in is only
 * stored.
 */
package com.evbeto.android.corecamera;

import java.util.List;

final class NoOpAreasListener implements MeteringAreasListener {

    final CameraSettings2 controller;

    NoOpAreasListener(CameraSettings2 cameraController) {
        controller = cameraController;
    }

    @Override
    public final void onAreasChanged(List<MeteringArea> areas) {
        // empty
    }
}
