package com.evbeto.android.corecamera.exposure;

import android.graphics.Bitmap;

/**
 * An image loaded for display, null when it could not be read.
 */
public final class ImageData {
    public Bitmap image;
}
