package com.evbeto.android.camera2;

/**
 * Delivers the JPEG of a capture without RAW on the main thread.
 */
final class ImageDeliveryRunnable implements Runnable
{
	final PictureImageListener listener;

	ImageDeliveryRunnable(PictureImageListener l)
	{
		listener = l;
	}

	@Override
	public final void run() {
		listener.pictureCallback.onPictureTaken(listener.holder.data);
	}
}
