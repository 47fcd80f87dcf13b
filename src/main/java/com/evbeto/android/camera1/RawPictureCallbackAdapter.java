/*
 * Fills the raw-image slot of LegacyCameraDevice.takePicture. Its listener is always null, so
 * every raw callback is ignored.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PictureListener;

final class RawPictureCallbackAdapter implements Camera.PictureCallback {
    final LegacyCameraDevice owner;
    final PictureListener listener;

    RawPictureCallbackAdapter(LegacyCameraDevice owner) {
        this.owner = owner;
        // No constructor argument sets a listener, so the null check in onPictureTaken always
        // fails.
        listener = null;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        if (listener != null) {
            listener.onPictureTaken(data);
        }
    }
}
