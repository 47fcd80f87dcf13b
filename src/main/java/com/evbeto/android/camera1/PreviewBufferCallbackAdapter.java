/*
 * Forwards preview frames delivered in queued buffers to the compat PreviewFrameListener, passing
 * the owning LegacyCameraDevice in place of the platform Camera.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PreviewFrameListener;

final class PreviewBufferCallbackAdapter implements Camera.PreviewCallback {
    final LegacyCameraDevice owner;
    final PreviewFrameListener listener;

    PreviewBufferCallbackAdapter(LegacyCameraDevice owner, PreviewFrameListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) {
            // Passing owner gives the listener the compat device, whose addCallbackBuffer
            // re-queues a buffer.
            listener.onPreviewFrame(data, owner);
        }
    }
}
