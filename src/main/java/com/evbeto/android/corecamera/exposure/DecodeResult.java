package com.evbeto.android.corecamera.exposure;

import android.graphics.Bitmap;

/**
 * A decoded image: the bitmap, the size of the full image and the loading state it reached.
 */
public class DecodeResult {
    public Bitmap bitmap;
    public int width;
    public int height;
    public int state;
}
