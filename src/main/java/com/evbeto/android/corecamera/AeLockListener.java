package com.evbeto.android.corecamera;

/**
 * Told when the auto-white-balance lock is switched on or off.
 */
public interface AeLockListener {

    public void onStateChanged(boolean enabled);

}
