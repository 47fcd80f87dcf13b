package com.evbeto.android.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

/**
 * Keeps two capture request builders side by side so one key can be set on both at once.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class RequestBuilders {

    public TargetedRequest[] builders = new TargetedRequest[2];

    /**
     * Only the first two targets are used, so at least two must be passed. A failed creation
     * leaves that slot null, and the methods below pass over it.
     */
    public RequestBuilders(CameraDevice device, int... targets) {
        for(int i = 0; i < 2; i ++) {
            try {
                builders[i] = new TargetedRequest(this, targets[i], device.createCaptureRequest(targets[i]));
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setAll(CaptureRequest.Key key, Object value) {
        for(TargetedRequest request: builders) {
            if(request != null) {
                request.builder.set(key, value);
            }
        }
    }

    /**
     * Only builders made from the still capture template are changed.
     */
    public final void setOnStillCapture(CaptureRequest.Key key, Object value) {
        for(TargetedRequest request: builders) {
            if(request != null && request.target == CameraDevice.TEMPLATE_STILL_CAPTURE) {
                request.builder.set(key, value);
            }
        }
    }

    /**
     * Reads from the first builder only; values set with setOnStillCapture are not seen here.
     */
    public final Object getValue(CaptureRequest.Key key) {
        return builders[0] == null ? null : builders[0].builder.get(key);
    }

    /**
     * Returns the first builder with a matching target, or null when none matches.
     */
    public final CaptureRequest.Builder getBuilder(int target) {
        for(TargetedRequest request: builders) {
            if(request != null && request.target == target) {
                return request.builder;
            }
        }

        return null;
    }

}
