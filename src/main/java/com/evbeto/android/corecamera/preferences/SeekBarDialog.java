/*
 * Edits an integer preference in the range minValue to maxValue with a seek bar, a ScaleView and
 * optional stop presets. The SeekBar works on 0 to max minus min, so every conversion adds or
 * subtracts minValue. The label button shows the real value and resets the bar through
 * ResetProgressClickListener, and tapping a stop moves the bar. OK stores and persists the value
 * and then reports it to the preference's change listener; Cancel changes nothing.
 */
package com.evbeto.android.corecamera.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.ui.ScaleView;

import java.util.ArrayList;

public final class SeekBarDialog extends AlertDialog implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Package-visible, like minValue, so ResetProgressClickListener can move the bar.
     */
    SeekBar seekBar;
    /**
     * The offset between bar progress and the real value: value equals progress plus minValue.
     */
    int minValue = 0;
    private ScaleView scaleView;
    private Button progressButton;
    private TextView messageView;
    private StopItem[] items;
    /**
     * Read through isScaleMode; while it is false the reset button jumps to the preference's
     * maximum.
     */
    private boolean scaleMode = false;
    /**
     * Read through getPendingValue; it is -1 until set.
     */
    private int pendingValue = -1;

    final SeekBarPreference preference;

    public SeekBarDialog(SeekBarPreference preference, Context context, int minValue, int maxValue, int initialValue, StopItem[] items) {
        super(context);

        this.preference = preference;

        buildLayout(context, minValue, maxValue, initialValue, items);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                // Accept
                this.preference.currentValue = this.seekBar.getProgress() + this.minValue;
                // The value just stored is progress plus minValue, for example minValue -5 and
                // progress 8 give 3. It is kept on the preference even when it is not persisted.
                if (this.preference.isPersistent()) {
                    this.preference.persistValue(this.preference.currentValue);
                }

                // The listener runs after the value is stored and persisted, and its return value
                // is ignored, so it is only notified.
                if (this.preference.getOnPreferenceChangeListener() != null) {
                    this.preference.getOnPreferenceChangeListener().onPreferenceChange(
                            this.preference,
                            this.preference.currentValue);
                }

                break;
            case BUTTON_NEGATIVE:
                // cancel
                break;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every progress change, whether from dragging, a stop tap or the reset button, so
        // the label always follows the bar.
        updateLabel(progress);
    }

    private void updateLabel(int progress) {
        // When the scale has custom labels, ScaleView formats the value; otherwise the plain
        // number is shown.
        if (this.scaleView.hasCustomLabels()) {
            progressButton.setText(ScaleView.formatValue(this.minValue + progress));
        } else {
            progressButton.setText(String.valueOf(this.minValue + progress));
        }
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
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    private void buildLayout(Context context, int minValue, int maxValue, int initialValue, StopItem[] items) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.preference_seekbar, null);

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        // Stored before updateLabel below, which adds it to the progress.
        this.minValue = minValue;

        //region Sets View field references

        this.messageView = (TextView) contentView.findViewById(R.id.tMessage);
        this.progressButton = (Button) contentView.findViewById(R.id.tProgress);
        this.seekBar = (SeekBar) contentView.findViewById(R.id.sSeekBar);
        this.scaleView = (ScaleView) contentView.findViewById(R.id.sScale);

        //endregion

        //region Seek bar and scale

        this.progressButton.setOnClickListener(new ResetProgressClickListener(this));

        // Example: min -5, max 10 and initial 3 give a bar max of 15 and progress 8, and the label
        // shows 3.
        this.seekBar.setMax(maxValue - minValue);
        this.seekBar.setProgress(initialValue - minValue);
        updateLabel(this.seekBar.getProgress());
        this.seekBar.setOnSeekBarChangeListener(this);

        // The scale takes real values rather than bar progress, plus a step computed from the
        // range.
        this.scaleView.setMaxValue(maxValue);
        this.scaleView.setMinValue(minValue);
        this.scaleView.setStep(ScaleView.computeStep(maxValue, minValue));

        // Fix margins
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scaleView.getLayoutParams();
        // Insets the scale by the thumb offset on both sides so its ends line up with the thumb's
        // travel on the bar.
        layoutParams.setMargins(
                seekBar.getThumbOffset(), 0,
                seekBar.getThumbOffset(), 0);

        //endregion

        //region Stops

        if (items != null) {
            ArrayList<StopItem> goodStops = new ArrayList<StopItem>();
            for (StopItem item : items) {
                // Stops above maxValue are dropped. If none remain, no list is added and items
                // stays null.
                if (item.value <= maxValue) {
                    goodStops.add(item);
                }
            }

            if (!goodStops.isEmpty()) {
                this.items = goodStops.toArray(new StopItem[goodStops.size()]);
                ListView listView = new ListView(context);
                String[] labels = new String[this.items.length];
                for (int i = 0; i < this.items.length; i++) {
                    labels[i] = this.items[i].label;
                }
                listView.setAdapter(new ArrayAdapter(
                        context,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1,
                        labels));
                listView.setOnItemClickListener(this);

                contentView.addView(listView);
            }
        }
        //endregion

        setView(contentView);

        //region OK/Cancel Buttons

        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);

        //endregion
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Converts the stop's value to progress; onProgressChanged then updates the label.
        this.seekBar.setProgress(this.items[position].value - this.minValue);
    }

    public final boolean isScaleMode() {
        return this.scaleMode;
    }

    public final int getPendingValue() {
        return this.pendingValue;
    }
}
