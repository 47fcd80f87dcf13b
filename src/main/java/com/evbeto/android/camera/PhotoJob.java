package com.evbeto.android.camera;

import java.io.Serializable;

/**
 * Serializable because PhotoDevelopQueue writes each job to a temp file with ObjectOutputStream.
 */
public final class PhotoJob implements Serializable
{
    public String label = "";

    public String fileName = "";
    public String folder = "";
    public int imageType = -1; // 0: jpeg, otherwise png
    public byte[] jpegData = null;
    public byte[] pixelData = null;
    public int quality = -1;
    public int mode = 0;
    public int frameRate = -1;
    public int width = 0;
    public int height = 0;
    public int xmpMode = 0;
    public int reviewSeconds = -1;
    public boolean useDocumentUri = false;
    /**
     * -1 leaves orientation untouched; other values are degrees, and negative ones are wrapped by
     * adding 360.
     */
    public int rotation = -1;
    public int exifMode = 0;  /* 2=write the data unchanged, 1=lossless EXIF update, otherwise lossy EXIF update */

    PhotoJob()
    { }
}
