package com.evbeto.android.corecamera;

/**
 * Callback for a change of size, given as its width and height.
 */
public interface IntPairListener {

    public void onPairChanged(int width, int height);

}
