/*
 * Feeds each preview frame to the histogram view, if the layout has one. The display is configured
 * with the preview size and started when it isn't rendering or when the frame's byte length
 * differs from the last recorded length. Then the frame is submitted.
 */
package com.evbeto.android.corecamera;

import android.view.View;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.PreviewFrameListener;

public final class HistogramListener implements PreviewFrameListener {
    final BaseCamera camera;

    public HistogramListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public final void onPreviewFrame(byte[] data, CameraController cameraController) {
        HistogramDisplay display = (HistogramDisplay) camera.findViewById(R.id.hdHistogramDisplay);
        if (display == null) {
            return;
        }
        if (!display.isRendering() || data.length != camera.histogramFrameLength) {
            display.setVisibility(View.VISIBLE);
            CameraParameters parameters = cameraController.getParameters();
            display.setFrameWidth(parameters.getPreviewSize().width);
            display.setFrameHeight(parameters.getPreviewSize().height);
            display.startRendering();
            // Storing the length means a later frame of a different size, for example after the
            // preview size changes, sets up the display again.
            camera.histogramFrameLength = data.length;
        }
        display.submitFrame(data);
    }
}
