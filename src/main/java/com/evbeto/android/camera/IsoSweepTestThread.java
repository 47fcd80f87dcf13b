/*
 * Tries every pair of the listed ISO parameter names and values on the camera: six names by eight
 * values gives 48 captures. Each step reads the camera parameters, sets one pair, waits two
 * seconds, posts a capture to the UI thread and polls every 500 ms until the capture state reports
 * done. The test state is 1 while the sweep runs and 0 afterwards, and then the finished dialog is
 * posted.
 */
package com.evbeto.android.camera;

import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.corecamera.CameraSettings2;

final class IsoSweepTestThread extends Thread {
    final TestRunner owner;

    IsoSweepTestThread(TestRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setTestState(1, true);

        String[] isoParamNames = {"iso", "nv-picture-iso", "mot-picture-iso", "current-iso", "iso-speed", "sony-iso"};
        String[] isoParamVals = {"100", "400", "ISO100", "ISO400", "iso-100", "iso-400", "0", "2"};

        // Names form the outer loop, so all eight values are tried under one name before the next
        // name is used.
        for (int i = 0; i < isoParamNames.length; i++) {
            String name = isoParamNames[i];

            for (int j = 0; j < isoParamVals.length; j++) {
                String value = isoParamVals[j];

                CameraParameters params = CameraSettings2.getCamera().getParameters();

                try {
                    params.set(name, value);
                    CameraSettings2.getCamera().setParameters(params);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sleep(2000L);
                } catch (InterruptedException e) {
                    // An interrupt only shortens the two-second wait and does not stop the sweep.
                    e.printStackTrace();
                }

                owner.activity.runOnUiThread(new IsoStepUpdater(this));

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
        }

        owner.activity.setTestState(0, true);
        owner.activity.runOnUiThread(new TestFinishedDialog(owner));
    }
}
