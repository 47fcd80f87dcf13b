package com.evbeto.android.corecamera.utils;

/**
 * Colour conversions of preview frames.
 */
public final class ImageProcessing {

    /**
     * Converts an NV21 frame to ARGB at a quarter of its size per axis: out holds (width / 4) *
     * (height / 4) pixels, each taken from the top-left pixel of its 4x4 block.
     */
    public static void YUVtoRBGAQuarter(byte[] nv21, int width, int height, int[] out) {
        int frameSize = width * height;
        int outWidth = width / 4;
        int outHeight = height / 4;
        for (int j = 0; j < outHeight; j++) {
            int y0 = j * 4;
            int uvRow = frameSize + (y0 >> 1) * width;
            for (int i = 0; i < outWidth; i++) {
                int x0 = i * 4;
                int y = (nv21[y0 * width + x0] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                int uvIndex = uvRow + (x0 & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = y1192 + 1634 * v;
                int g = y1192 - 833 * v - 400 * u;
                int b = y1192 + 2066 * u;
                r = Math.max(0, Math.min(262143, r));
                g = Math.max(0, Math.min(262143, g));
                b = Math.max(0, Math.min(262143, b));
                out[j * outWidth + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }
}
