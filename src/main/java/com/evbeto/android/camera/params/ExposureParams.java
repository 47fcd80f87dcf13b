package com.evbeto.android.camera.params;

/**
 * Plain holder for an exposure range; the public fields start at zero until set.
 */
public final class ExposureParams {
  
  public int    maxIndex;
  public double maxValue;
  public int    minIndex;
  public double minValue;
  
  public ExposureParams() {
  }
  
}
