/*
 * Stores a string setting and edits it in a PlaceholdersDialog opened on click. Construction reads
 * the dialog title, message, default and an optional list of presets (a label plus text to insert)
 * from the XML attributes. The dialog receives this preference and the current value, and
 * persistValue is the package-level way to save a string. The summary reads the stored string each
 * time it is asked for, which also refreshes currentValue.
 */
package com.evbeto.android.corecamera.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;

public class PlaceholdersPreference extends Preference implements
        Preference.OnPreferenceClickListener {

    private String defaultValue = "";

    /**
     * Package-visible. It is set to the default at construction and updated each time the stored
     * value is read.
     */
    String currentValue = "";

    private String dialogTitle = null;

    private String dialogMessage = null;

    /**
     * Stays null when either preset array attribute is absent, and the dialog then gets null.
     */
    private PlaceholderItem[] presets = null;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PlaceholdersDialog p = new PlaceholdersDialog(this, getContext(),
                currentValue, presets);
        if (dialogTitle != null) {
            p.setTitle(dialogTitle);
        }
        if (dialogMessage != null) {
            p.setMessage(dialogMessage);
        }
        p.show();
        // Returning false lets the framework go on with its own click handling, such as a set
        // intent.
        return false;
    }

    public PlaceholdersPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public PlaceholdersPreference(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public PlaceholdersPreference(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (isPersistent()) {
            String value = restoreValue ? readPersistedValue()
                    : (String) defaultValue;
            persistString(value);
        }
    }

    final boolean persistValue(String value) {
        return persistString(value);
    }

    /**
     * If the value stored under this key is not a string, getPersistedString throws
     * ClassCastException and the XML default is used. If the preference is not persistent, the
     * last currentValue is returned unchanged.
     */
    private String readPersistedValue() {
        try {
            if (isPersistent()) {
                currentValue = getPersistedString(defaultValue);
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
            // A literal text attribute has no resource id, so -1 reaches getString, which throws
            // NotFoundException, and the raw attribute text is used.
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
            // Without a dialogTitle attribute, the preference's own title is used, resolved the
            // same way.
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
            // These are custom attributes with no namespace. Both arrays must be present, and the
            // values array needs at least as many entries as the names array.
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
                    String[] values = context.getResources().getStringArray(
                            presetValuesRes);
                    presets = new PlaceholderItem[names.length];
                    for (int i = 0; i < names.length; i++) {
                        presets[i] = new PlaceholderItem(this);
                        presets[i].label = names[i];
                        presets[i].insertText = values[i];
                    }
                }
            }
            String defValueAttr = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "defaultValue");
            // "@" marks a resource reference, and an unresolved one (id 0) keeps the earlier
            // default, and so does an absent attribute.
            if (defValueAttr != null && defValueAttr.startsWith("@")) {
                int res = attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android",
                        "defaultValue", 0);
                if (res != 0) {
                    defaultValue = context.getResources().getString(res);
                }
            } else if (defValueAttr != null) {
                defaultValue = attrs.getAttributeValue(
                        "http://schemas.android.com/apk/res/android",
                        "defaultValue");
            }
        }
        // Runs even when attrs is null, so currentValue then starts as "".
        currentValue = defaultValue;
    }
}
