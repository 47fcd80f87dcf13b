package com.evbeto.android.camera;

/**
 * The interface orientations of the ui_orientation preference ("0" and "1").
 */
public final class UiOrientation {
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
}
