/*
 * Callback that receives the CaptureResult2 of a photo.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.CaptureResult2;

public interface PhotoResultListener {
  void onPhotoResult(CaptureResult2 result);
}
