/*
 * Runnable that the long-run test posts to the UI thread to start one capture through the
 * activity.
 */
package com.evbeto.android.camera;

final class LongRunStepUpdater implements Runnable {
    final LongRunTestThread owner;
    LongRunStepUpdater(LongRunTestThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.takePicture();
    }
}
