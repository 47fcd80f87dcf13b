package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a whole image from a URI into one Bitmap.
 */
public interface BitmapDecoder {

    /**
     * Decode image from URI into Bitmap.
     * @param context context from view
     * @param uri image URI
     * @return decoded bitmap
     */
    Bitmap decode(Context context, Uri uri);

}
