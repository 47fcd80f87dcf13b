/*
 * JPEG callback for LegacyCamera's non-raw path; its listener is called without a null check, so a
 * non-null listener is required.
 */
package com.evbeto.android.camera.raw.legacy;

import android.hardware.Camera;

import com.evbeto.android.camera.compat.PictureListener;

final class ListenerPictureCallbackBasic implements Camera.PictureCallback {

	final LegacyCamera owner;
	final PictureListener listener;

	ListenerPictureCallbackBasic(LegacyCamera owner, PictureListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onPictureTaken(byte[] rawData, Camera camera) {
		this.listener.onPictureTaken(rawData);
	}

}
