package com.evbeto.android.corecamera.preferences;

/**
 * Preset value offered as a shortcut in SeekBarDialog.
 */
final class StopItem {
    final SeekBarPreference owner;
    public String label;
    public int value;

    private StopItem(SeekBarPreference owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is not read; it only forwards owner.
     */
    StopItem(SeekBarPreference owner, byte ignored) {
        this(owner);
    }
}
