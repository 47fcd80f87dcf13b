package com.evbeto.android.corecamera;

/**
 * Carries out an action code from the volume keys or another command source: 100-105 and 200-203.
 */
public interface VolumeActionHandler {
    void onAction(int action);
}
