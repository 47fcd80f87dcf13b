package com.evbeto.android.camera.params;

import android.graphics.Rect;

/**
 * The faces found in a bitmap, ordered from left to right; empty when none was found.
 */
public final class FaceDetectionResult {

  public Rect[] rects;

  public FaceDetectionResult() {
  }

}
