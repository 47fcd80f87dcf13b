/*
 * Runnable that the ISO sweep posts to the UI thread to start one capture through the activity.
 */
package com.evbeto.android.camera;

final class IsoStepUpdater implements Runnable {
    final IsoSweepTestThread owner;

    IsoStepUpdater(IsoSweepTestThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.takePicture();
    }
}
