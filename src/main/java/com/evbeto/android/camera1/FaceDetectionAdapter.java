/*
 * Converts each platform face-detection callback into an array of compat FaceInfo objects and
 * hands it to the FaceListener installed by LegacyCameraDevice.setFaceListener.
 */
package com.evbeto.android.camera1;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.FaceInfo;
import com.evbeto.android.camera.compat.FaceListener;

final class FaceDetectionAdapter implements Camera.FaceDetectionListener {
    final LegacyCameraDevice owner;
    final FaceListener listener;

    FaceDetectionAdapter(LegacyCameraDevice owner, FaceListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onFaceDetection(Camera.Face[] faces, Camera camera) {
        if (listener != null) {
            // Builds one FaceInfo per platform face, in the same order. A detection with no faces
            // still delivers an empty array.
            FaceInfo[] faceInfoArr = new FaceInfo[faces.length];
            for (int i = 0; i < faces.length; i++) {
                faceInfoArr[i] = new FaceInfo();
                faceInfoArr[i].score = faces[i].score;
                // The eye, mouth and rect objects are assigned by reference, so each FaceInfo
                // shares them with the platform Face instead of holding copies.
                faceInfoArr[i].leftEye = faces[i].leftEye;
                faceInfoArr[i].rightEye = faces[i].rightEye;
                faceInfoArr[i].bounds = faces[i].rect;
                faceInfoArr[i].mouth = faces[i].mouth;
                faceInfoArr[i].id = faces[i].id;
            }
            listener.onFaces(faceInfoArr);
        }
    }
}
