package com.evbeto.android.camera;

/**
 * Called only with a non-empty path taken from a finished job's event.
 */
public interface FileSavedListener {
    public void onFileSaved(String filename);
}
