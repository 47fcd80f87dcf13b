package com.evbeto.android.camera.exposure;

/**
 * Told when the exposure time of a long exposure has passed.
 */
public interface CaptureCompletionListener {

  void onExposureComplete();

}
