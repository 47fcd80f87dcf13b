/*
 * Forwards each preview frame from the platform callback to the compat PreviewFrameListener.
 * setPreviewCallback installs it only for a non-null listener.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PreviewFrameListener;

final class PreviewCallbackAdapter implements Camera.PreviewCallback {
    final LegacyCameraDevice owner;
    final PreviewFrameListener listener;

    PreviewCallbackAdapter(LegacyCameraDevice owner, PreviewFrameListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) {
            // The frame is handed on together with the owning device, not the platform Camera.
            listener.onPreviewFrame(data, owner);
        }
    }
}
