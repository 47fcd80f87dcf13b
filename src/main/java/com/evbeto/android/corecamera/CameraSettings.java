package com.evbeto.android.corecamera;

/**
 * Callbacks of the capture path: a shot asked for, and a change in the photos still being
 * developed. An implementer overrides the one it serves.
 */
public interface CameraSettings {

    public default void onCapture() {
    }

    public default void refresh() {
    }

}
