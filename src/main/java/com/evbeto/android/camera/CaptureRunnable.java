/*
 * Runs one test step on the activity reached through the capture thread's owner; CaptureThread
 * posts one instance to the UI thread per zoom level.
 */
package com.evbeto.android.camera;

final class CaptureRunnable implements Runnable {
    final CaptureThread thread;

    CaptureRunnable(final CaptureThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.owner.activity.runTestStep();
    }
}
