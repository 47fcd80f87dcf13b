package com.evbeto.android.corecamera.exposure;

import android.graphics.Bitmap;

/**
 * A decoded image, e.g. a photo's thumbnail.
 */
public final class ImageData {
    public Bitmap image;
}
