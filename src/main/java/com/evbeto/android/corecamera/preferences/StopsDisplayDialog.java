/*
 * Builds its content in the constructor. The seek bar runs from 0 to 8, so progress p stands for p
 * - 4 stops, and the scale view is marked from -4 to 4 in steps of 1. Moving the bar relabels the
 * button. Only OK stores the value on the preference, persists it when the preference is
 * persistent, and then tells the preference's change listener. Cancel leaves the value unchanged.
 */
package com.evbeto.android.corecamera.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.ui.ScaleView;

/**
 * Picks the stops value in whole EV, from -4 to +4, on a seek bar; the label shows it as the
 * preference's summary does.
 */
final class StopsDisplayDialog extends AlertDialog implements
        DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int MIN_STOPS = -4;
    private static final int MAX_STOPS = 4;

    private SeekBar seekBar;
    private Button progressButton;
    private TextView messageView;

    final StopsDisplayPreference preference;

    StopsDisplayDialog(StopsDisplayPreference preference, Context context, int initialValue) {
        super(context);

        this.preference = preference;

        // The layout is built before the constructor returns, so setMessage works on a new dialog.
        buildLayout(context, initialValue);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            // Maps progress 0..8 back to -4..+4; progress 6 gives 2 stops.
            this.preference.currentValue = this.seekBar.getProgress() + MIN_STOPS;
            if (this.preference.isPersistent()) {
                this.preference.persistValue(this.preference.currentValue);
            }

            // The listener is told only after the value is stored, and its boolean result is
            // ignored, so it cannot veto the change.
            if (this.preference.getOnPreferenceChangeListener() != null) {
                this.preference.getOnPreferenceChangeListener().onPreferenceChange(
                        this.preference,
                        this.preference.currentValue);
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateLabel(progress);
    }

    private void updateLabel(int progress) {
        // Shows the whole-stop value with two decimals: progress 3 shows -1.00 EV.
        progressButton.setText(String.format("%.2f EV", (float) (MIN_STOPS + progress)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null message hides the view instead of leaving an empty line.
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    private void buildLayout(Context context, int initialValue) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.preference_seekbar, null);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        this.messageView = (TextView) contentView.findViewById(R.id.tMessage);
        this.progressButton = (Button) contentView.findViewById(R.id.tProgress);
        this.seekBar = (SeekBar) contentView.findViewById(R.id.sSeekBar);
        ScaleView scaleView = (ScaleView) contentView.findViewById(R.id.sScale);

        this.seekBar.setMax(MAX_STOPS - MIN_STOPS);
        // SeekBar clamps progress to 0..max, so an initial value of 6 starts the bar at 8, which
        // shows 4.00 EV.
        this.seekBar.setProgress(initialValue - MIN_STOPS);
        // The label is set by hand here because the listener is not attached yet.
        updateLabel(this.seekBar.getProgress());
        // Attached after the initial setProgress, so setup does not call back into
        // onProgressChanged.
        this.seekBar.setOnSeekBarChangeListener(this);

        scaleView.setMaxValue(MAX_STOPS);
        scaleView.setMinValue(MIN_STOPS);
        scaleView.setStep(1);

        setView(contentView);

        // Both buttons go to onClick, which acts only on BUTTON_POSITIVE.
        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
    }
}
