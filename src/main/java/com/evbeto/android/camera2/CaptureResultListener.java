package com.evbeto.android.camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.DngCreator;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import com.evbeto.android.camera.compat.ShutterListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Turns the completed RAW capture into a DngCreator and queues it on device.resultQueue, where
 * ImageSaver waits for it.
 */
final class CaptureResultListener extends CameraCaptureSession.CaptureCallback {

    final Camera2Controller device;
    final ShutterListener shutterListener;
    final AtomicBoolean notified;

    CaptureResultListener(Camera2Controller device, ShutterListener shutterListener, AtomicBoolean notified) {
        this.device = device;
        this.shutterListener = shutterListener;
        this.notified = notified;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest captureRequest, TotalCaptureResult captureResult) {
        Log.e("Camera2DeviceCamera", "onCaptureCompleted()");
        // Only the RAW request's result is queued, since only ImageSaver takes from the queue.
        if (captureRequest == device.rawRequest) {
            try {
                device.resultQueue.offer(new DngCreator(device.cameraManager.getCameraCharacteristics(device.cameraDevice.getId()), captureResult));
            } catch (CameraAccessException e) {
                // On failure a marker is offered in place of a creator, as the queue takes no null,
                // and ImageSaver writes nothing for it.
                device.resultQueue.offer(new CameraErrorMarker());
            }
        }
        // getAndSet lets only the first completion that shares this flag post the shutter
        // notification to the main thread.
        if(shutterListener != null && !notified.getAndSet(true)) {
            CameraUtils.runOnMainThread(new CaptureCompletedTask(this));
        }
        device.handleCaptureResult(captureResult);
    }
}
