/*
 * Takes 25 pictures in a row, setting before each one an ApertureValue built from 0.0 and the step
 * index as text. There is no settle delay: the capture is posted to the UI thread at once, and the
 * thread then polls every 500 ms until the capture state reports done. The test state is 1 during
 * the run and 0 after it, and then the finished dialog is posted.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.exposure.ApertureValue;

final class SequenceTestThread extends Thread {
    final TestRunner owner;

    SequenceTestThread(TestRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setTestState(1, true);

        for (int i = 0; i < 25; i++) {
            owner.activity.getCameraSettings().setApertureValue(new ApertureValue(0.0d, String.valueOf(i)));

            owner.activity.runOnUiThread(new SequenceStepUpdater(this));

            while(true) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(owner.activity.getCaptureState().isCaptureDone())
                    break;
            }
        }

        owner.activity.setTestState(0, true);
        owner.activity.runOnUiThread(new TestFinishedDialog(owner));
    }
}
