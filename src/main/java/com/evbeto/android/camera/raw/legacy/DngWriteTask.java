/*
 * Writes one DNG file on a worker thread. It feeds the raw bytes and template bytes held by a
 * DngWriter to DngConverter and streams the result into the target StorageFile. The listener then
 * hears true after a completed conversion and close, or false after any caught exception.
 */
package com.evbeto.android.camera.raw.legacy;

import com.dng.io.DngConverter;
import com.dng.io.DngInput;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

final class DngWriteTask implements Runnable {

	final DngWriter writer;
	final StorageFile image;
	final DngWriteListener listener;

	DngWriteTask(DngWriter writer, StorageFile image,
			DngWriteListener listener) {
		this.writer = writer;
		this.image = image;
		this.listener = listener;
	}

	@Override
	public final void run() {

		// Each task builds its own template stream from the shared array, so two tasks started
		// from one DngWriter never share a read position.
		final DngConverter dngConverter = new DngConverter();
		final ByteArrayInputStream dngTemplateStream = new ByteArrayInputStream(
				writer.dngTemplate);
		OutputStream fileOutputStream = null;

		try {

			fileOutputStream = image
					.openOutputStream(writer.context);
			// The raw bytes and the template come straight from the writer's fields, so the writer
			// must stay unchanged until the task finishes.
			dngConverter.convert(new DngInput(writer.rawData),
					dngTemplateStream, fileOutputStream);
			fileOutputStream.close();
			listener.onWriteFinished(image, true);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// some error occurred
			listener.onWriteFinished(image, false);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onWriteFinished(image, false);
		} catch (Exception e) {
			// Runtime failures inside the converter are reported in the same way as I/O failures.
			e.printStackTrace();
			listener.onWriteFinished(image, false);
		} finally {
			// Closes the output after a failed conversion too; a second close does nothing.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
