/*
 * A preset seek bar value with its list label, owned by a SeekBarPreference.
 */
package com.evbeto.android.corecamera.preferences;

final class StopItem {
    final SeekBarPreference owner;
    public String label;
    public int value;

    StopItem(SeekBarPreference owner) {
        this.owner = owner;
    }
}
