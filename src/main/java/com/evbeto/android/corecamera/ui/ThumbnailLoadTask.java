package com.evbeto.android.corecamera.ui;

import android.os.AsyncTask;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;

/**
 * The actual task which creates the actual thumbnail in the background
 */
final class ThumbnailLoadTask extends AsyncTask
{
	final ThumbnailController controller;

	ThumbnailLoadTask(ThumbnailController controller){
		this.controller = controller;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The argument array must be a String[] whose first element is the image path. Any further
		// elements are ignored.
		final String[] urls = (String[]) params;

		// -1 and 1024*50 (51200) are passed unchanged to loadImageData. The photo's Uri is opened as
		// a single document, not as a folder tree.
		return DisplayUtils.loadImageData(StorageFile.fromSingleUri(controller.getContext(), urls[0]),
				controller.getContext(), -1, 1024*50);

	}

	@Override
	protected final void onPostExecute(Object result) {
		final com.evbeto.android.corecamera.exposure.ImageData imageData = (com.evbeto.android.corecamera.exposure.ImageData) result;

		// A null result or a result without an image leaves the thumbnail unchanged and skips the
		// callback.
		if (imageData != null)
		{
			if (imageData.image != null)
			{
				controller.setThumbnail(imageData.image);

				// Call the callback if any
				if (controller.getOnLoadedCallback() != null) controller.getOnLoadedCallback().run();
			}
		}

		// Hide the progress view once loading has finished
		controller.progressView.setVisibility(View.INVISIBLE);
	}
}
