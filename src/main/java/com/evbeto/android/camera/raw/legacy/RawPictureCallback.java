/*
 * Raw callback of a legacy capture. With raw capture enabled, it starts a background DNG write of
 * the buffer to the configured raw path; in every case it turns raw-and-jpeg back off.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.corecamera.model.storage.StorageFile;

final class RawPictureCallback implements Camera.PictureCallback {

	final LegacyCamera owner;

	RawPictureCallback(LegacyCamera owner) {
		this.owner = owner;
	}

	@Override
	public final void onPictureTaken(byte[] rawData, Camera camera) {

		CameraParameters parameters = owner.getParameters();
		if (((CameraFeatures) parameters).isRawEnabled()) {

			String path = ((CameraFeatures) parameters).getRawPath();

			// convert in a background thread
			DngWriter writer = new DngWriter(owner.context, rawData);
			// Raised before convert, since convert may report failure at once and
			// DngConversionCallback lowers the count on every report.
			owner.pendingWrites.incrementAndGet();
			writer.convert(StorageFile.fromPath(owner.context, path), new DngConversionCallback(this));
		}

		try {

			parameters.setString("face-beautify", "0");
			parameters.setString("raw-and-jpeg", "0");
			owner.setParameters(parameters);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
