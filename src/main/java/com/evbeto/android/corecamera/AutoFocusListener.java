package com.evbeto.android.corecamera;

/**
 * Told when the focus lock is switched on or off.
 */
public interface AutoFocusListener {

    public void onStateChanged(boolean enabled);

}
