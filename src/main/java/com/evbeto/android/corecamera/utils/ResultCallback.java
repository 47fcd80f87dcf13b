/*
 * Receives an integer result code; MediaScanLauncher sends 0 or 1 when opening media fails.
 */
package com.evbeto.android.corecamera.utils;

public interface ResultCallback {
    void onResult(int resultCode);
}
