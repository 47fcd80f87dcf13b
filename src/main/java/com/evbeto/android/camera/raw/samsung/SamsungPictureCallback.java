/*
 * JPEG callback for SecCamera captures; it forwards the JPEG bytes to the listener when one was
 * given and does nothing otherwise.
 */
package com.evbeto.android.camera.raw.samsung;

import com.evbeto.android.camera.compat.PictureListener;
import com.sec.android.seccamera.SecCamera;

public final class SamsungPictureCallback implements SecCamera.PictureCallback {

	private final PictureListener callback;
	private SamsungCamera owner;

	public SamsungPictureCallback(PictureListener callback, SamsungCamera owner) {
		this.callback = callback;
		this.owner = owner;
	}

	@Override
	public final void onPictureTaken(byte[] jpegData, SecCamera secCamera) {

		if (callback != null) {
			callback.onPictureTaken(jpegData);
		}

	}

}
