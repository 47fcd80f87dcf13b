/*
 * Bridges the platform auto-focus callback to the compat AutoFocusListener and passes on only the
 * success flag. LegacyCameraDevice.autoFocus creates one adapter for each focus request.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.AutoFocusListener;

final class AutoFocusAdapter implements Camera.AutoFocusCallback {
    final LegacyCameraDevice owner;
    final AutoFocusListener listener;

    AutoFocusAdapter(LegacyCameraDevice owner, AutoFocusListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // A null listener is allowed, and the focus result is then dropped.
        if(listener != null) {
            listener.onAutoFocus(success);
        }
    }
}
