/*
 * Takes one picture at each EV index from the settings' minimum to their maximum, inclusive. For
 * each index it sets the EV, waits two seconds, posts a capture to the UI thread and then polls
 * every 500 ms until the capture state reports done. The test state is set to 1 before the loop
 * and back to 0 after it, and then the finished dialog is posted.
 */
package com.evbeto.android.camera;

final class IndexRangeTestThread extends Thread {
    final TestRunner owner;

    IndexRangeTestThread(TestRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setTestState(1, true);

        // The bounds are read again on every pass; a minimum of -2 and a maximum of 2 give five
        // captures.
        for (int i = owner.activity.getCameraSettings().getMinEv(); i <= owner.activity.getCameraSettings().getMaxEv(); i++) {
            owner.activity.getCameraSettings().setEv(i, true);

            try {
                sleep(2000L);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the test goes on.
                e.printStackTrace();
            }

            owner.activity.runOnUiThread(new IndexRangeStepUpdater(this));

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
