/*
 * Takes a fake picture off the main thread: it grabs the video frame at the player's current
 * position, encodes it as JPEG at quality 100 and posts a JpegDeliveryTask to the main looper. A
 * missing frame or a failed encode returns silently, so neither listener is called.
 */
package com.evbeto.android.camera.fake;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.evbeto.android.camera.compat.PictureListener;
import com.evbeto.android.camera.compat.ShutterListener;

import java.io.ByteArrayOutputStream;

final class PictureCaptureTask implements Runnable {
  final FakeDeviceCamera owner;

  final ShutterListener shutterListener;

  final PictureListener callback;

  PictureCaptureTask(FakeDeviceCamera owner, ShutterListener shutterListener, PictureListener callback) {
    this.owner = owner;
    this.shutterListener = shutterListener;
    this.callback = callback;
  }

  @Override
  public final void run() {
    long videoPosition = owner.mediaPlayer.getCurrentPosition();
    // The player position is in milliseconds and getFrameAtTime takes microseconds, so 2500 ms
    // becomes 2,500,000 µs. OPTION_NEXT_SYNC picks the sync frame at or after that time.
    Bitmap fakeCapture = owner.metadataRetriever.getFrameAtTime(videoPosition * 1000L, MediaMetadataRetriever.OPTION_NEXT_SYNC);
    if (fakeCapture == null) {
      return;
    }

    ByteArrayOutputStream capturedFrameStream = new ByteArrayOutputStream();
    boolean ok = fakeCapture.compress(Bitmap.CompressFormat.JPEG, 100, capturedFrameStream);
    if (!ok) {
      return;
    }

    Handler uiThreadHandler = new Handler(owner.context.getMainLooper());
    uiThreadHandler.post(new JpegDeliveryTask(this, capturedFrameStream));
  }
}
