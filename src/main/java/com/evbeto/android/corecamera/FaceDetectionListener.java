/*
 * Hands each changed list of detected areas straight to the overlay's setDetectedFaces.
 */
package com.evbeto.android.corecamera;

import java.util.List;

final class FaceDetectionListener implements MeteringAreasListener {
    final BaseCamera camera;

    FaceDetectionListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public void onAreasChanged(List areas) {
        camera.overlay.setDetectedFaces(areas);
    }
}
