/*
 * Callback handed the bytes of a taken picture in one array.
 */
package com.evbeto.android.camera.compat;

public interface PictureListener {
	void onPictureTaken(byte[] data);
}
