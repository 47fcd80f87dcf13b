/*
 * Runs a timed sequence of steps through a callback. reset starts at step 0, and each step signals
 * 0 before the next one is posted after delaySeconds; when the last step is reached, it signals 1
 * and clears the stop request. SequenceStep, posted on a Handler, advances the step count and can
 * end the sequence early on a stop request. A callback must be set before reset, and reset must
 * run on a thread with a Looper.
 */
package com.evbeto.android.camera;

import android.os.Handler;

import com.evbeto.android.corecamera.ModeChangeListener;

public final class SequenceController {
    /**
     * A shared instance is created eagerly, but the constructor is public, so separate controllers
     * can also exist.
     */
    private static SequenceController instance = new SequenceController();
    ModeChangeListener callback;
    boolean stopRequested;
    boolean paused;
    private int currentStep;
    private int totalSteps;
    private boolean running;
    private int delaySeconds;

    public SequenceController() {
        stopRequested = false;
        paused = false;
        currentStep = 0;
        totalSteps = 0;
        running = false;
        delaySeconds = 0;
    }

    public static SequenceController getInstance() {
        return instance;
    }

    public final void setCallback(ModeChangeListener callback) {
        this.callback = callback;
    }

    public final int getTotalSteps() {
        return this.totalSteps;
    }

    public final void setTotalSteps(int steps) {
        this.totalSteps = steps;
    }

    public final int getDelaySeconds() {
        return this.delaySeconds;
    }

    public final void setDelaySeconds(int delay) {
        this.delaySeconds = delay;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final int getCurrentStep() {
        return this.currentStep;
    }

    /**
     * Restarts from step 0 and signals the first step at once.
     */
    public final void reset() {
        this.currentStep = 0;
        scheduleNext();
    }

    /**
     * Takes effect the next time a posted step runs, not immediately.
     */
    public final void requestStop() {
        this.stopRequested = true;
    }

    /**
     * While paused, steps still get posted but neither advance nor signal 0, so the sequence waits
     * in place.
     */
    public final void togglePause() {
        this.paused = !this.paused;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    final void scheduleNext() {
        if (!paused) callback.onModeChanged(0);
        if (isFinished()) {
            callback.onModeChanged(1);
            stopRequested = false;
        } else {
            // A new Handler binds to the calling thread's Looper; a delay of 0 posts the step to
            // run as soon as possible.
            new Handler().postDelayed(new SequenceStep(this), delaySeconds * 1000);
        }
    }

    public final void advanceStep() {
        this.currentStep = this.currentStep + 1;
    }

    public final boolean isFinished() {
        // The last index counts as finished. With totalSteps 3, steps 0, 1 and 2 each signal 0 and
        // the sequence ends at step 2; with 0 or 1, only step 0 runs.
        return this.currentStep >= this.totalSteps - 1;
    }

    public final void resetStep() {
        this.currentStep = 0;
    }

    public final boolean hasMoreSteps() {
        // A count of 0 or less never has more steps.
        return !isFinished() && totalSteps > 0;
    }
}
