/*
 * One entry of the placeholders dialog: label is shown in the list, and insertText is inserted at
 * the cursor.
 */
package com.evbeto.android.corecamera.preferences;

final class PlaceholderItem {
    final PlaceholdersPreference owner;
    public String label;
    public String insertText;

    PlaceholderItem(PlaceholdersPreference owner) {
        this.owner = owner;
    }
}
