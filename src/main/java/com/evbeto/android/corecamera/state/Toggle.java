package com.evbeto.android.corecamera.state;

/**
 * Holds one enabled flag, set from the constructor argument.
 */
public class Toggle {
    public boolean enabled;

    public Toggle(boolean check) {
        this.enabled = check;
    }
}
