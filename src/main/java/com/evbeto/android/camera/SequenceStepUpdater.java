/*
 * Runnable that the aperture sequence test posts to the UI thread to start one capture through the
 * activity.
 */
package com.evbeto.android.camera;

final class SequenceStepUpdater implements Runnable {
    final SequenceTestThread owner;

    SequenceStepUpdater(SequenceTestThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.takePicture();
    }
}
