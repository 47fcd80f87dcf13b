package com.evbeto.android.corecamera;

/**
 * Told when the auto-exposure lock is switched on or off.
 */
public interface AeListener {

    public void onStateChanged(boolean enabled);

}
