/*
 * Resets the dialog's seek bar when its value label is tapped: to the dialog's pending value in
 * scale mode, otherwise to the preference's maximum. Either value becomes progress by subtracting
 * minValue.
 */
package com.evbeto.android.corecamera.preferences;

import android.view.View;

final class ResetProgressClickListener implements View.OnClickListener {

    final SeekBarDialog dialog;

    ResetProgressClickListener(SeekBarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isScaleMode()) {
            this.dialog.seekBar.setProgress(this.dialog.getPendingValue() - this.dialog.minValue);
        } else {
            this.dialog.seekBar.setProgress(this.dialog.preference.getMaxValue() - this.dialog.minValue);
        }
    }
}
