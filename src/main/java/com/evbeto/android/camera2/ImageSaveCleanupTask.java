package com.evbeto.android.camera2;

/**
 * Delivers the JPEG of a capture with RAW on the main thread, once the RAW image was handled.
 */
final class ImageSaveCleanupTask implements Runnable
{
	final ImageSaver saver;

	ImageSaveCleanupTask(ImageSaver saver)
	{
		this.saver = saver;
	}

	@Override
	public final void run() {
		saver.pictureListener.onPictureTaken(saver.holder.data);
	}
}
