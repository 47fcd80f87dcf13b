package com.evbeto.android.camera2;

/**
 * Delivers the JPEG of a capture without RAW on the main thread.
 */
final class ImageDeliveryRunnable implements Runnable
{
	final PictureImageListener listener;

	ImageDeliveryRunnable(PictureImageListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.pictureCallback.onPictureTaken(listener.holder.data);
	}
}
