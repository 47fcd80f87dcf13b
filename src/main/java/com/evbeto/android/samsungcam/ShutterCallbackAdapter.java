/*
 * Forwards SemCamera shutter events to the app's ShutterListener and does nothing when none was
 * given; takePicture creates one for each shot.
 */
package com.evbeto.android.samsungcam;

import com.evbeto.android.camera.compat.ShutterListener;
import com.samsung.android.camera.core.SemCamera;

public final class ShutterCallbackAdapter implements SemCamera.ShutterCallback {
    private final ShutterListener shutterCallback;

    public ShutterCallbackAdapter(ShutterListener shutterCallback) {
        this.shutterCallback = shutterCallback;
    }

    public final void onShutter() {
        if (this.shutterCallback != null) {
            this.shutterCallback.onShutter();
        }
    }
}
