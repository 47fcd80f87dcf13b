/*
 * Stores an integer setting chosen in a SeekBarDialog opened on click, bounded by minValue and
 * maxValue read from custom XML attributes (0 and 100 by default). Construction also reads the
 * dialog title, message, default and optional integer presets. The summary is the stored number as
 * text, read fresh on each call, which also updates currentValue. persistValue lets package
 * classes save a new value.
 */
package com.evbeto.android.corecamera.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;

public class SeekBarPreference extends Preference implements
        Preference.OnPreferenceClickListener {

    private int defaultValue = 0;

    /**
     * Passed to the dialog as its starting position.
     */
    int currentValue = 0;

    private int maxValue = 100;
    private int minValue = 0;

    private String dialogTitle = null;

    private String dialogMessage = null;

    private StopItem[] presets = null;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // min, max and current are handed over as they stand at the click. The value is not
        // re-read from storage first.
        SeekBarDialog p = new SeekBarDialog(this, getContext(), minValue,
                maxValue, currentValue, presets);
        if (dialogTitle != null) {
            p.setTitle(dialogTitle);
        }
        if (dialogMessage != null) {
            p.setMessage(dialogMessage);
        }
        p.show();
        // Returning false lets the framework continue its own click handling.
        return false;
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (isPersistent()) {
            // The parameter defaultValue shadows the field. On restore the stored int is saved
            // again; otherwise the given object is unboxed as Integer and saved.
            int value = restoreValue ? readPersistedValue() : (Integer) defaultValue;
            persistInt(value);
        }
    }

    final boolean persistValue(int value) {
        return persistInt(value);
    }

    private int readPersistedValue() {
        try {
            if (isPersistent()) {
                // A value stored under this key with another type throws ClassCastException, and
                // the XML default is used instead.
                currentValue = getPersistedInt(defaultValue);
            }
        } catch (ClassCastException e) {
            currentValue = defaultValue;
        }
        return currentValue;
    }

    @Override
    public CharSequence getSummary() {
        return String.valueOf(readPersistedValue());
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        setOnPreferenceClickListener(this);
        if (attrs != null) {
            // A literal string has no resource id, so getString(-1) throws NotFoundException and
            // the raw text is taken. A missing dialogTitle falls back to title, resolved the same
            // way.
            try {
                dialogTitle = context.getString(attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android",
                        "dialogTitle",
                        -1));
            } catch (Resources.NotFoundException e) {
                dialogTitle = attrs.getAttributeValue(
                        "http://schemas.android.com/apk/res/android",
                        "dialogTitle");
            }
            if (dialogTitle == null) {
                try {
                    dialogTitle = context.getString(attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res/android", "title",
                            -1));
                } catch (Resources.NotFoundException e) {
                    dialogTitle = attrs.getAttributeValue(
                            "http://schemas.android.com/apk/res/android", "title");
                }
            }
            try {
                dialogMessage = context.getString(attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android",
                        "dialogMessage",
                        -1));
            } catch (Resources.NotFoundException e) {
                dialogMessage = attrs.getAttributeValue(
                        "http://schemas.android.com/apk/res/android",
                        "dialogMessage");
            }
            int presetNamesRes = attrs.getAttributeResourceValue(
                    null,
                    "presetNames",
                    -1);
            if (presetNamesRes != -1) {
                String[] names = context.getResources().getStringArray(
                        presetNamesRes);
                int presetValuesRes = attrs.getAttributeResourceValue(
                        null,
                        "presetValues",
                        -1);
                if (presetValuesRes != -1) {
                    // Preset values come from an integer array and are read by the names' index,
                    // so that array needs at least as many entries as the names array.
                    int[] values = context.getResources().getIntArray(
                            presetValuesRes);
                    presets = new StopItem[names.length];
                    for (int i = 0; i < names.length; i++) {
                        presets[i] = new StopItem(this);
                        presets[i].label = names[i];
                        presets[i].value = values[i];
                    }
                }
            }
            String defValueAttr = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "defaultValue");
            // "@" marks a resource reference, and an id of 0 keeps the earlier default of 0. A
            // literal or absent attribute is parsed as an int, with 0 as the fallback.
            if (defValueAttr != null && defValueAttr.startsWith("@")) {
                int res = attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android",
                        "defaultValue", 0);
                if (res != 0) {
                    defaultValue = context.getResources().getInteger(res);
                }
            } else {
                defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
            }
            maxValue = attrs.getAttributeIntValue(null, "maxValue", 100);
            // Only the upper bound clamps the default: a default of 150 with maxValue 100 becomes
            // 100, while a default below minValue is kept.
            if (defaultValue > maxValue) {
                defaultValue = maxValue;
            }
            minValue = attrs.getAttributeIntValue(null, "minValue", 0);
        }
        // With null attrs the value starts at 0, within the 0 to 100 range.
        currentValue = defaultValue;
    }

    public final int getMaxValue() {
        return maxValue;
    }
}
