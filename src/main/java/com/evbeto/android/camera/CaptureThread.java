/*
 * Drives a zoom test on a background thread. It resets zoom to 1 and posts one test step to the UI
 * thread. It then polls until the capture finishes and zooms in again, stopping when zoomIn
 * returns false. The finished dialog is posted in every case, even on cameras without zoom.
 */
package com.evbeto.android.camera;

final class CaptureThread extends Thread {
    final TestRunner owner;

    CaptureThread(TestRunner test) {
        owner = test;
    }

    @Override
    public final void run() {
        if (owner.activity.getCameraSettings().isZoomSupported()) {
            owner.activity.setTestState(1, true);
            owner.activity.getCameraSettings().setZoomRatio(1f);
            if (owner.activity.getCameraSettings().isSceneSupported(6))
                owner.activity.getCameraSettings().setApertureValue(owner.activity.getCameraSettings().getApertureTable().get(0));
            do {
                // Steps must run on the UI thread; this thread only waits for them.
                owner.activity.runOnUiThread(new CaptureRunnable(this));
                // Wait until the previous step has completed
                do {
                    try {
                        // Polls every 500 ms; an interrupt is only printed and polling goes on
                        // until the capture is done.
                        sleep(500L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } while (!owner.activity.getCaptureState().isCaptureDone());
            } while (owner.activity.getCameraSettings().zoomIn());
            owner.activity.setTestState(0, true);
        }
        owner.activity.runOnUiThread(new TestFinishedDialog(owner));
    }
}
