/*
 * Runnable that the EV index test posts to the UI thread to start one capture through the
 * activity.
 */
package com.evbeto.android.camera;

final class IndexRangeStepUpdater implements Runnable {
    final IndexRangeTestThread owner;
    IndexRangeStepUpdater(IndexRangeTestThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.takePicture();
    }
}
