package com.evbeto.android.corecamera;

/**
 * Callback for a change given as a preference key and a resource id.
 */
public interface IntPairListener {

    public void onPairChanged(int preferenceKey, int resourceId);

}
