/*
 * Builds a text-entry dialog for a PlaceholdersPreference with an optional message, an input field
 * prefilled with the initial text and, when placeholders are given, a list whose taps insert text
 * at the cursor. OK writes the field's text into the preference only if its change listener, when
 * there is one, accepts it, and persists it when the preference is persistent. Cancel changes
 * nothing. The constructor builds the whole layout, so setMessage works from then on.
 */
package com.evbeto.android.corecamera.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbeto.android.corecamera.R;

final class PlaceholdersDialog extends AlertDialog implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    private EditText inputField;
    private TextView messageView;
    /**
     * Set only when placeholders are passed. onItemClick indexes it by list position, which works
     * because the labels are built in the same order.
     */
    private PlaceholderItem[] items;

    final PlaceholdersPreference preference;

    public PlaceholdersDialog(PlaceholdersPreference preference, Context context, String initialText, PlaceholderItem[] placeholders) {
        super(context);

        this.preference = preference;

        buildLayout(context, initialText, placeholders);
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both buttons are routed here by the setButton calls in buildLayout.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                // A change listener that returns false refuses the text: it is neither kept nor
                // persisted.
                if (this.preference.getOnPreferenceChangeListener() != null
                        && !this.preference.getOnPreferenceChangeListener().onPreferenceChange(
                                this.preference, inputField.getText().toString())) {
                    break;
                }

                // persist
                this.preference.currentValue = inputField.getText().toString();
                // The value is already on the preference by this point, so the preference holds it
                // even when it is not persistent.
                if (this.preference.isPersistent()) {
                    this.preference.persistValue(this.preference.currentValue);
                }

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // cancel
                break;
        }
    }

    @Override
    public final void setMessage(CharSequence message) {
        // null hides the message view so it takes no space. Any other text, even empty text, shows
        // it.
        messageView.setText(message);
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    private void buildLayout(Context context, String initialText, PlaceholderItem[] items) {
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        float scale = context.getResources().getDisplayMetrics().density;

        // Root layout
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // Message
        messageView = new TextView(context);

        // Input field
        this.inputField = new EditText(context);
        this.inputField.setText(initialText);

        root.addView(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(inputField, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Padding is 16dp converted with the display density, for example 32 px at density 2.0.
        int padding = Math.round(16 * scale);
        root.setPadding(padding, padding, padding, padding);

        // Stays hidden until setMessage receives non-null text.
        messageView.setVisibility(View.GONE);
        messageView.setTextSize(18);
        messageView.setTextColor(context.getResources().getColor(android.R.color.secondary_text_dark));

        // Without placeholders no list is added and items stays null, so onItemClick runs only
        // when a list exists.
        if (items != null) {
            this.items = items;
            ListView listView = new ListView(context);
            String[] labels = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                labels[i] = items[i].label;
            }
            // The list shows only the labels; a tapped position maps back to items to get the text
            // to insert.
            listView.setAdapter(new ArrayAdapter(
                    context,
                    android.R.layout.simple_list_item_1,
                    android.R.id.text1,
                    labels));
            listView.setOnItemClickListener(this);

            root.addView(listView);

        }

        setView(root);

        //region OK/Cancel Buttons

        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);

        //endregion
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Inserts at the selection start and keeps the rest of the text. Example: "IMG_" with the
        // cursor at 4 and insertText "{n}" becomes "IMG_{n}".
        this.inputField.getText().insert(this.inputField.getSelectionStart(), items[position].insertText);
    }
}
