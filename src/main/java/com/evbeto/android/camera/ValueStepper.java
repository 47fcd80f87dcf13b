/*
 * Steps the EV through the bracket values in order, one value per call, and can restore the EV
 * that was set before stepping began.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.CameraSettings2;

public final class ValueStepper {
    private CameraSettings2 settings;
    private int[] values;
    private int index;
    private int savedValue;
    public ValueStepper(CameraSettings2 settings) {
        this.settings = settings;
        // The bracket values are read once, so later changes to the settings do not affect this
        // stepper.
        this.values = this.settings.getBracketValues();
        this.index = 0;
        // Records the EV at construction for restoreSavedValue.
        this.savedValue = settings.getEvValue();
    }

    public final void stepNext() {
        // Calls after the last value do nothing.
        if (index < values.length) {
            this.settings.setEv(values[index], false);
            index = index + 1;
        }
    }

    public final boolean isDone() {
        return index >= values.length;
    }

    public final void restoreSavedValue() {
        this.settings.setEv(savedValue, false);
    }
}
