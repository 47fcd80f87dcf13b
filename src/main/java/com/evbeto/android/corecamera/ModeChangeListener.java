package com.evbeto.android.corecamera;

/**
 * Told of a change of mode, given as a code.
 */
public interface ModeChangeListener {

    public void onModeChanged(int mode);

}
