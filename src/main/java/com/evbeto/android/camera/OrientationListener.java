/*
 * Forwards device orientation angles from the sensor to the activity.
 */
package com.evbeto.android.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {
    final Main activity;

    OrientationListener(Main main, Context context) {
        // Sensor updates arrive at the normal delay rate once the listener is enabled.
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        activity = main;
    }

    @Override
    public final void onOrientationChanged(final int orientation) {
        activity.onDeviceOrientation(orientation);
        // Logs at error level on every orientation callback, which can be frequent.
        Log.e("Camera FV-5", "Orientation!!!");
    }
}
