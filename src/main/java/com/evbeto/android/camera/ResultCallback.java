/*
 * Receives a face detection result, one per call.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.params.FaceDetectionResult;

public interface ResultCallback {
    void onResult(FaceDetectionResult result);
}
