package com.evbeto.android.camera.params;

/**
 * The status and exposure values of a developed photo; the public fields start at zero until set.
 */
public final class ExposureParams {
  
  public int    status;
  public double shutterSpeed;
  public int    iso;
  public double aperture;
  
  public ExposureParams() {
  }
  
}
