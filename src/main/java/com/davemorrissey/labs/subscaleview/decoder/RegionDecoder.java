package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes rectangles of an image so callers can load only part of it, down-scaled by a sample
 * size.
 */
public interface RegionDecoder {

    /**
     * @param context any context from view
     * @param uri image URI
     * @return the width and height of the image as a point (x = width, y = height).
     */
    Point getDimensions(Context context, Uri uri);

    /**
     * @return Whether the decoder is ready to decode bitmap regions.
     */
    boolean isReady();

    /**
     * Releases the decoder; callers check isReady before asking for more regions.
     */
    void recycle();

    /**
     * Decode a region of the image with the given sample size.
     * @param sRect the rectangle of the image to decode
     * @param sampleSize the sample size (degree of down-scaling) to apply while decoding
     * @return decoded bitmap region
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

}
