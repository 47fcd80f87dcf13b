/*
 * Raw callback for SecCamera captures. The bytes it receives name the raw file the camera wrote;
 * it copies that file to the configured raw path, adds the copy to the gallery and deletes the
 * source. pendingWrites stays raised while a copy is in progress, so the owning camera can report
 * unfinished writes.
 */
package com.evbeto.android.camera.raw.samsung;

import android.content.Context;
import android.util.Log;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.sec.android.seccamera.SecCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class RawFileSaver implements SecCamera.PictureCallback {

	private Context context;
	private final boolean rawEnabled;
	private final String rawPath;
	private AtomicInteger pendingWrites;

	public RawFileSaver(Context context, boolean rawEnabled, String rawPath,
			AtomicInteger pendingWrites) {
		this.context = context;
		this.rawEnabled = rawEnabled;
		this.rawPath = rawPath;
		this.pendingWrites = pendingWrites;
	}

	@Override
	public final void onPictureTaken(byte[] rawData, SecCamera secCamera) {

		Log.e("Camera.Compat.SecCamera", "onPictureTaken() - raw");

		// When raw is disabled, the data is null or the file is missing, nothing happens and the
		// counter is left untouched.
		if (rawEnabled) {

			Log.e("Camera.Compat.SecCamera", "raw is enabled on callback");

			if (rawData != null) {

				// The bytes are decoded with the platform default charset and trimmed, and only
				// the file name is kept. That name is looked up under a fixed camera folder, not
				// in the reported directory.
				File rawPathFile = new File((new String(rawData)).trim());
				Log.e("Camera.Compat.SecCamera",
						"rawPath = " + rawPathFile.toString());
				File rawFile = new File("/sdcard/DCIM/Camera/",
						rawPathFile.getName());
				Log.e("Camera.Compat.SecCamera",
						"rawFile = " + rawFile.toString());

				if (rawFile.exists()) {

					Log.e("Camera.Compat.SecCamera", "raw file exists");

					FileInputStream fis = null;
					try {
						fis = new FileInputStream(rawFile);

						// Raised only after the source opened, so the FileNotFoundException
						// handler can tell from a non-null fis whether a decrement is owed.
						pendingWrites.incrementAndGet();
						StorageFile storage = StorageFile.fromPath(context,
								rawPath);
						OutputStream fos = storage
								.openOutputStream(context);

						long copied = 0;
						try {
							// A failed copy leaves copied at 0, which below keeps the source file
							// and skips the gallery.
							copied = AndroidUtils.copy(fis, fos);
						} catch (IOException e) {
							e.printStackTrace();
						}

						boolean closed;

						try {
							fos.close();
							closed = true;
						} catch (IOException e) {
							e.printStackTrace();
							closed = false;
						}

						try {
							fis.close();
							// The source file is deleted only if closing the input succeeded and
							// the copy was saved.
							if (copied > 0 && closed) {
								rawFile.delete();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Example: an empty source copies 0 bytes, so the source is kept, nothing
						// reaches the gallery, and the count is still lowered.
						if (copied > 0 && closed) {
							DisplayUtils.addToGallery(context, storage);
							Log.e("Camera.Compat.SecCamera", "raw file written");
						}

						pendingWrites.decrementAndGet();

					} catch (FileNotFoundException e) {
						// When the FileInputStream constructor throws, fis is null and no
						// increment has happened, so none is undone.
						e.printStackTrace();
						// The target could not be opened: the input is closed and the count lowered.
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
							pendingWrites.decrementAndGet();
						}
					}

				}
			}
		}
	}
}
