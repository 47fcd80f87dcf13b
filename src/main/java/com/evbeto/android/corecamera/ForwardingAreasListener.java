/*
 * Passes every area list it receives, unchanged and on the calling thread, to the cameraListener
 * field of its CameraSettings2.
 */
package com.evbeto.android.corecamera;

import java.util.List;

final class ForwardingAreasListener implements MeteringAreasListener {

    final CameraSettings2 controller;

    ForwardingAreasListener(CameraSettings2 cameraController) {
        controller = cameraController;
    }

    @Override
    public final void onAreasChanged(List<MeteringArea> areas) {
        controller.cameraListener.onAreasChanged(areas);
    }
}
