/*
 * JPEG callback for LegacyCamera's raw path; it calls its listener without a null check, so the
 * listener passed in must be non-null.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PictureListener;

final class ListenerPictureCallback implements Camera.PictureCallback {

	final LegacyCamera owner;
	final PictureListener listener;

	ListenerPictureCallback(LegacyCamera owner, PictureListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onPictureTaken(byte[] rawData, Camera camera) {
		this.listener.onPictureTaken(rawData);
	}

}
