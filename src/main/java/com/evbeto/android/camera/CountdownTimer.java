/*
 * Counts down before a timed capture. Each one-second tick shows the remaining whole seconds as a
 * toast and plays a beep, and when the countdown ends it sets the busy state and starts the
 * capture.
 */
package com.evbeto.android.camera;

import android.os.CountDownTimer;

import com.evbeto.android.corecamera.utils.ToastCompat;

final class CountdownTimer extends CountDownTimer {
    final Main activity;

    CountdownTimer(Main main, final long millis) {
        super(millis, 1000);
        activity = main;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4300 ms left shows 4.
        final int counter = (int) (millisUntilFinished / 1000);
        ToastCompat.makeText(activity.context, String.format(" %d ", counter)).show();
        // More than 2.5 s left plays effect 9; for the final ticks effect 10 plays instead.
        if (millisUntilFinished > 2500)
            activity.soundPlayer.playEffect(9);
        else
            activity.soundPlayer.playEffect(10);
    }

    @Override
    public final void onFinish() {
        activity.setBusyState(0, true);
        activity.startCapture();
    }
}
