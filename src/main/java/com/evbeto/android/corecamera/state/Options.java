package com.evbeto.android.corecamera.state;

/**
 * Holds an int value and an active flag that starts true.
 */
public class Options {
    public boolean active;
    public int value;

    public Options() {
        this.active = true;
    }
}
