/*
 * Holds the raw bytes of one capture plus a DNG template read from the app's assets, and starts a
 * separate DngWriteTask thread for each convert call.
 */
package com.evbeto.android.camera.raw.legacy;

import android.content.Context;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import java.io.IOException;

public final class DngWriter {

	Context context;

	byte[] dngTemplate;
	byte[] rawData;

	public DngWriter(Context context, byte[] rawData) {

		this.context = context;
		this.rawData = rawData;

		// read dng template
		dngTemplate = null;
		try {
			// Any IOException while reading the asset leaves the template null, which makes every
			// later convert report failure.
			dngTemplate = AndroidUtils.readAllBytes(this.context.getResources().getAssets().open("raw_data/opo_dng.bin"));
		} catch (IOException e) {
			e.printStackTrace();
			dngTemplate = null;
		}

	}

	public final void convert(StorageFile image, DngWriteListener listener) {

		// With no template or no raw data, the listener is called synchronously on the caller's
		// thread instead of a worker thread.
		if (dngTemplate == null || rawData == null) {

			// early exit
			listener.onWriteFinished(image, false);

		} else {

			// otherwise convert asynchronously
			(new Thread(new DngWriteTask(this, image, listener))).start();

		}

	}

}
