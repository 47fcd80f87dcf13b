/*
 * Carries one sensor data sample to the owning camera's exposure listener when run, reading that
 * listener from the owner at run time rather than at creation.
 */
package com.evbeto.android.samsungcam;

import com.samsung.android.camera.core.SemCamera;

final class SensorDataTask implements Runnable {
    final SamsungCamera owner;
    final SemCamera.CameraSensorData sensorData;

    SensorDataTask(SamsungCamera samsungCamera, SemCamera.CameraSensorData data) {
        this.owner = samsungCamera;
        this.sensorData = data;
    }

    @Override
    public final void run() {
        this.owner.sensorDataCallback.onExposure(this.sensorData.iso, this.sensorData.exposureTime, -1.0f);
    }
}
