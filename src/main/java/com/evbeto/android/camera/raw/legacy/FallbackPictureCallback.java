/*
 * Postview callback handed to Camera.takePicture on LegacyCamera's raw path; it forwards the data
 * only when its listener field is non-null.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PictureListener;

final class FallbackPictureCallback implements Camera.PictureCallback {

	final LegacyCamera owner;
	final PictureListener listener;

	FallbackPictureCallback(LegacyCamera owner) {
		this.owner = owner;
		this.listener = null;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		if (listener != null) {
			listener.onPictureTaken(data);
		}
	}
}
