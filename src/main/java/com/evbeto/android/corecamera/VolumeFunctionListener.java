package com.evbeto.android.corecamera;

/**
 * Told which volume-key function was just applied.
 */
public interface VolumeFunctionListener {
    void onFunctionApplied(int function);
}
