package com.evbeto.android.camera.exposure;

/**
 * The "digital film" of a long exposure: each preview frame (NV21) copied into data is added up by
 * commit(), and getData() develops the average of the frames into RGBA pixels, four bytes each.
 */
public final class ExposureBuffer {

  public byte[] data;
  private final int width;
  private final int height;
  private final int[] sums;
  private int frames;

  /** Running out of memory for the sums is reported as an Exception. */
  public ExposureBuffer(int width, int height) throws Exception {
    this.width = width;
    this.height = height;
    try {
      sums = new int[width * height * 3 / 2];
    } catch (OutOfMemoryError e) {
      throw new Exception(e);
    }
  }

  public final void commit() {
    for (int i = 0; i < sums.length; i++) {
      sums[i] += data[i] & 0xff;
    }
    frames++;
  }

  public final byte[] getData() {
    byte[] rgba = new byte[width * height * 4];
    int n = Math.max(frames, 1);
    int frameSize = width * height;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int uv = frameSize + (y >> 1) * width + (x & ~1);
        int luma = Math.max(sums[y * width + x] / n - 16, 0) * 1192;
        int v = sums[uv] / n - 128;
        int u = sums[uv + 1] / n - 128;
        int o = (y * width + x) * 4;
        rgba[o] = (byte) Math.max(0, Math.min(255, (luma + 1634 * v) >> 10));
        rgba[o + 1] = (byte) Math.max(0, Math.min(255, (luma - 833 * v - 400 * u) >> 10));
        rgba[o + 2] = (byte) Math.max(0, Math.min(255, (luma + 2066 * u) >> 10));
        rgba[o + 3] = (byte) 255;
      }
    }
    return rgba;
  }

}
