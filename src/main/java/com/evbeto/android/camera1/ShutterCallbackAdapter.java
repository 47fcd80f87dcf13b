/*
 * Relays the platform shutter moment to the compat ShutterListener given to
 * LegacyCameraDevice.takePicture, and drops it when no listener was supplied.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.ShutterListener;

final class ShutterCallbackAdapter implements Camera.ShutterCallback {
    final LegacyCameraDevice owner;
    final ShutterListener listener;

    ShutterCallbackAdapter(LegacyCameraDevice owner, ShutterListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onShutter() {
        if(listener != null) {
            listener.onShutter();
        }
    }

}
