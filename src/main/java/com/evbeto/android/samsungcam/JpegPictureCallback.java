/*
 * Passes the JPEG bytes the camera delivers after a shot to the app's PictureListener, ignoring
 * the SemCamera argument; with a null listener the callback does nothing. takePicture builds a new
 * one for each shot.
 */
package com.evbeto.android.samsungcam;

import com.evbeto.android.camera.compat.PictureListener;
import com.samsung.android.camera.core.SemCamera;

public final class JpegPictureCallback implements SemCamera.PictureCallback {
    private final PictureListener pictureCallback;
    private SamsungCamera camera;

    public JpegPictureCallback(PictureListener pictureCallback, SamsungCamera camera) {
        this.pictureCallback = pictureCallback;
        this.camera = camera;
    }

    public final void onPictureTaken(byte[] data, SemCamera camera) {
        if (this.pictureCallback != null) {
            this.pictureCallback.onPictureTaken(data);
        }
    }
}
