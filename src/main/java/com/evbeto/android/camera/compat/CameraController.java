/*
 * Backend-neutral camera handle covering preview, display rotation, parameters, autofocus,
 * capture, face detection, shutter sound, preview frame callbacks and release. CameraInterface
 * opens the device and returns one of its implementations, so callers work only through these
 * methods, whichever camera API sits underneath.
 */
package com.evbeto.android.camera.compat;

import android.view.SurfaceHolder;

public interface CameraController {

	void startPreview();

	CameraParameters getParameters();

	void setPreviewDisplay(SurfaceHolder holder);

	void setDisplayRotation(int orientation);

	void stopPreview();
	
	/** Turns the shutter sound off; returns whether the camera could do so. */
	boolean disableShutterSound();
	
	void release();
	
	void setPreviewCallbackWithBuffer(PreviewFrameListener listener);

	void setPreviewCallback(PreviewFrameListener listener);

	void autoFocus(AutoFocusListener autoFocusCallback);

	void takePicture(ShutterListener shutterCallback, PictureListener pictureCallback);

	void setParameters(CameraParameters parameters);

	void startFaceDetection();
	
	void stopFaceDetection();
	void setFaceListener(FaceListener listener);

	void addCallbackBuffer(byte[] data);
	
	void cancelAutoFocus();

}
