/*
 * Runs one scheduled tick of a SequenceController: it ends the sequence on completion or on a stop
 * request, and otherwise advances the step (unless paused) and schedules the next tick.
 */
package com.evbeto.android.camera;

final class SequenceStep implements Runnable {
    final SequenceController controller;

    SequenceStep(SequenceController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // A stop request ends the sequence here without another 0 signal.
        if (controller.isFinished() || controller.stopRequested) {
            controller.callback.onModeChanged(1);
            controller.stopRequested = false;
        } else {
            if (!controller.paused) controller.advanceStep();
            controller.scheduleNext();
        }
    }
}
