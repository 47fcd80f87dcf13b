/*
 * Postview callback that LegacyCamera uses when raw capture is off; it passes data on only if its
 * listener field is non-null.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PictureListener;

final class FallbackPictureCallbackNoListener implements Camera.PictureCallback {

	final LegacyCamera owner;
	final PictureListener listener;

	FallbackPictureCallbackNoListener(LegacyCamera owner) {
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
