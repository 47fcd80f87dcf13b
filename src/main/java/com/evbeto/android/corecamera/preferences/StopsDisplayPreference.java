/*
 * Stores an integer setting edited in a StopsDisplayDialog opened on click and shows it as an EV
 * figure in the summary. Construction reads the dialog title, message and default from the XML
 * attributes, then installs a SummaryChangeListener as the change listener. Reading the stored
 * value also refreshes currentValue, which is what the dialog receives.
 */
package com.evbeto.android.corecamera.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;

public class StopsDisplayPreference extends Preference implements
        Preference.OnPreferenceClickListener {

    private int defaultValue = 0;

    int currentValue = 0;

    private String dialogTitle = null;

    private String dialogMessage = null;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Gets the value as last read; it is not re-read from storage here.
        StopsDisplayDialog p = new StopsDisplayDialog(this, getContext(),
                currentValue);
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

    public StopsDisplayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public StopsDisplayPreference(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (isPersistent()) {
            // The parameter shadows the field. On restore the stored int is saved back; otherwise
            // the given object is unboxed as Integer and persisted.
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
                // A stored value of another type throws ClassCastException, and the XML default is
                // used.
                currentValue = getPersistedInt(defaultValue);
            }
        } catch (ClassCastException e) {
            currentValue = defaultValue;
        }
        return currentValue;
    }

    @Override
    public CharSequence getSummary() {
        // The int is shown with two decimals, so 2 gives "2.00 EV". No Locale is given, so the
        // device's default locale picks the decimal separator.
        return String.format("%.2f EV", (float) (readPersistedValue()));
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        setOnPreferenceClickListener(this);
        if (attrs != null) {
            // Literal text has no resource id, so getString(-1) throws NotFoundException and the
            // raw text is kept. Without a dialogTitle, title is tried the same way.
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
            String defValueAttr = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "defaultValue");
            // A resource reference with id 0 keeps the default of 0. A literal or absent attribute
            // is parsed as an int, falling back to 0.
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
        }
        currentValue = defaultValue;
        // Set last, after the value and attributes are read. This is a change listener, separate
        // from the click listener set at the start.
        setOnPreferenceChangeListener(new SummaryChangeListener(this));
    }
}
