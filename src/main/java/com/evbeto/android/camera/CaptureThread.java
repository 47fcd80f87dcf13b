package com.evbeto.android.camera;

/**
 * Runs one test step per zoom level, starting at ratio 1 and zooming in until zoomIn() returns
 * false.
 */
final class CaptureThread extends Thread {
    final TestRunner owner;

    CaptureThread(TestRunner test) {
        owner = test;
    }

    @Override
    public final void run() {
        if (owner.activity.getCamera().hasZoom()) {
            owner.activity.setBusyState(1, true);
            owner.activity.getCamera().setZoomRatio(1f);
            if (owner.activity.getCamera().isSceneSupported(6))
                owner.activity.getCamera().setApertureValue(owner.activity.getCamera().getApertureTable().getFirst());
            do {
                owner.activity.runOnUiThread(new CaptureRunnable(this));
                // Wait until the previous step has completed
                do {
                    try {
                        // Polls every 500 ms; an interrupt is only logged, and polling goes on.
                        sleep(500L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } while (!owner.activity.getCaptureController().isIdle());
            } while (owner.activity.getCamera().zoomIn());
            owner.activity.setBusyState(0, true);
        }
        // Reached whether or not the camera has zoom.
        TestRunner.access$1500(owner);
    }
}
