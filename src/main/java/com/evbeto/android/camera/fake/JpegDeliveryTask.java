/*
 * Runs on the main thread after PictureCaptureTask encodes a frame: it fires the shutter listener,
 * if set, then hands the JPEG bytes to the picture listener.
 */
package com.evbeto.android.camera.fake;

import java.io.ByteArrayOutputStream;

final class JpegDeliveryTask implements Runnable {
  final PictureCaptureTask captureTask;

  final ByteArrayOutputStream jpegStream;

  JpegDeliveryTask(PictureCaptureTask captureTask, ByteArrayOutputStream jpegStream) {
    this.captureTask = captureTask;
    this.jpegStream = jpegStream;
  }

  @Override
  public final void run() {

    if (captureTask.shutterListener != null) {
      captureTask.shutterListener.onShutter();
    }
    captureTask.callback.onPictureTaken(jpegStream.toByteArray());
  }
}
