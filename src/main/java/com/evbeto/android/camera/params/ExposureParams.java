package com.evbeto.android.camera.params;

/**
 * The exposure values of a developed photo; the public fields start at zero until set.
 */
public final class ExposureParams {
  
  public int    ev;
  public double shutterSpeed;
  public int    iso;
  public double aperture;
  
  public ExposureParams() {
  }
  
}
