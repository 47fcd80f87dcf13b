/*
 * Copies the JPEG of a still capture out of the picture reader into the RawData holder shared with
 * the RAW listener. Without RAW it posts ImageDeliveryRunnable to the main thread at once; with
 * RAW it only stores the bytes in the shared holder.
 */
package com.evbeto.android.camera2;

import android.media.Image;
import android.media.ImageReader;

import com.evbeto.android.camera.compat.PictureListener;

import java.nio.ByteBuffer;

final class PictureImageListener implements ImageReader.OnImageAvailableListener
{
	final Camera2Controller controller;
	final RawData holder;
	final boolean withRaw;
	final PictureListener pictureCallback;
	
	PictureImageListener(Camera2Controller controller, RawData holder, boolean withRaw, PictureListener pictureCallback)
	{
		this.controller = controller;
		this.holder = holder;
		this.withRaw = withRaw;
		this.pictureCallback = pictureCallback;
	}
	
	@Override
	public final void onImageAvailable(ImageReader reader)
	{
      Image image = reader.acquireLatestImage();
      // An earlier callback may already have taken the latest image.
      if (image == null)
        return;
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      // Plane 0 holds the whole compressed JPEG, so the array is sized from its buffer capacity.
      this.holder.data = new byte[buffer.capacity()];
      buffer.get(this.holder.data);
      image.close();
      if (!this.withRaw)
      {
        CameraUtils.runOnMainThread(new ImageDeliveryRunnable(this));
      }
	}
}
