package com.evbeto.android.camera.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbeto.android.camera.R;
import com.evbeto.android.camera.SequenceController;
import com.evbeto.android.corecamera.ModeChangeListener;

/**
 * The intervalometer's dialog: show() asks for the seconds between shots and the total shots and
 * starts the sequence; while it runs, begin() shows at each step the shots remaining with the
 * pause and stop buttons (1 and 0 to the controls listener), and end() closes it.
 */
public final class ModeDialog implements DialogInterface.OnClickListener, View.OnClickListener {

    private final Context context;
    private final SequenceController sequence;
    private final ModeChangeListener controls;
    private EditText interval;
    private EditText shots;
    private AlertDialog status;

    public ModeDialog(Context context, SequenceController sequence, ModeChangeListener controls) {
        this.context = context;
        this.sequence = sequence;
        this.controls = controls;
    }

    public final void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        interval = addField(layout, R.string.intervalometer_seconds_between_shots, sequence.getDelaySeconds());
        shots = addField(layout, R.string.intervalometer_total_shots, sequence.getTotalSteps());
        new AlertDialog.Builder(context).setTitle(R.string.intervalometer).setView(layout)
                .setPositiveButton(R.string.intervalometer_start_now, this)
                .setNegativeButton(R.string.intervalometer_cancel, null).show();
    }

    private EditText addField(LinearLayout layout, int label, int value) {
        TextView text = new TextView(context);
        text.setText(label);
        layout.addView(text);
        EditText field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(String.valueOf(value));
        layout.addView(field);
        return field;
    }

    /** "Start now": the sequence takes the values and runs its first step at once. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        sequence.setDelaySeconds(Integer.parseInt("0" + interval.getText()));
        sequence.setTotalSteps(Integer.parseInt("0" + shots.getText()));
        sequence.reset();
    }

    /** A step begins: the sequence runs, and the status tells the shots remaining after it. */
    public final void begin() {
        sequence.setRunning(true);
        if (status == null) {
            status = new AlertDialog.Builder(context).setTitle(R.string.intervalometer_status).setMessage("")
                    .setPositiveButton(R.string.intervalometer_pause, null)
                    .setNegativeButton(R.string.intervalometer_stop, null).setCancelable(false).show();
            // Set here so that the buttons do not close the status.
            status.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
            status.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this);
        }
        status.setMessage(context.getString(R.string.intervalometer_remaining) + " "
                + (sequence.getTotalSteps() - sequence.getCurrentStep() - 1));
    }

    /** Pause (1) or stop (0). */
    @Override
    public final void onClick(View button) {
        controls.onModeChanged(button == status.getButton(AlertDialog.BUTTON_NEGATIVE) ? 0 : 1);
    }

    /** The sequence has ended, paused or not. */
    public final void end() {
        sequence.setRunning(false);
        if (sequence.isPaused()) {
            sequence.togglePause();
        }
        if (status != null) {
            status.dismiss();
            status = null;
        }
    }
}
