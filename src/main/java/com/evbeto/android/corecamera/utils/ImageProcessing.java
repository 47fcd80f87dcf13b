package com.evbeto.android.corecamera.utils;

/**
 * Conversions of preview frames.
 */
public final class ImageProcessing {

    private ImageProcessing() {
    }

    /**
     * Converts an NV21 frame to ARGB pixels at a quarter of its size on each axis, taking every
     * fourth pixel of every fourth row. out must hold (width / 4) * (height / 4) ints.
     */
    public static void YUVtoARGBQuarter(byte[] nv21, int width, int height, int[] out) {
        int outWidth = width / 4;
        int outHeight = height / 4;
        int frameSize = width * height;
        for (int j = 0; j < outHeight; j++) {
            int y = j * 4;
            for (int i = 0; i < outWidth; i++) {
                int x = i * 4;
                int luma = nv21[y * width + x] & 0xff;
                // Each V,U pair covers 2x2 pixels and follows the Y plane
                int uv = frameSize + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(luma + (int) (1.402f * v));
                int g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                int b = clamp(luma + (int) (1.772f * u));
                out[j * outWidth + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
