/*
 * Callback handed a preview frame's bytes and the camera controller it came from.
 */
package com.evbeto.android.camera.compat;

public interface PreviewFrameListener {
	void onPreviewFrame(byte[] data, CameraController camera);
}
