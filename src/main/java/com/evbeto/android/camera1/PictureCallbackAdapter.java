/*
 * Forwards the compressed picture bytes from the platform picture callback to the compat
 * PictureListener. LegacyCameraDevice.takePicture passes it as the final callback.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PictureListener;

final class PictureCallbackAdapter implements Camera.PictureCallback {
    final LegacyCameraDevice owner;
    final PictureListener listener;

    PictureCallbackAdapter(LegacyCameraDevice owner, PictureListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // With no listener, the bytes are discarded.
        if (listener != null) {
            listener.onPictureTaken(data);
        }
    }
}
