package com.evbeto.android.corecamera;

/**
 * Told the new camera mode code (3 timer, 4 burst, 7 interval, 2/5/6 default).
 */
public interface OnCameraModeChangedListener {
    void onCameraModeChanged(int mode);
}
