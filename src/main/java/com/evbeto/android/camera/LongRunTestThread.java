/*
 * Takes 60 pictures in a row, setting before each one a ShutterSpeedValue built from 1.0 and the
 * step index as text. Unlike the EV and ISO tests it has no settle delay: the capture is posted to
 * the UI thread at once, and the thread then polls every 500 ms for completion. The test state is
 * 1 during the run and 0 after it, and then the finished dialog is posted.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;

final class LongRunTestThread extends Thread {
    final TestRunner owner;

    LongRunTestThread(TestRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setTestState(1, true);
        for (int i = 0; i < 60; i++) {
            owner.activity.getCameraSettings().setShutterSpeed(new ShutterSpeedValue(1.0d, String.valueOf(i)));

            owner.activity.runOnUiThread(new LongRunStepUpdater(this));

            while (true) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (owner.activity.getCaptureState().isCaptureDone())
                    break;
            }
        }

        owner.activity.setTestState(0, true);
        owner.activity.runOnUiThread(new TestFinishedDialog(owner));
    }
}
