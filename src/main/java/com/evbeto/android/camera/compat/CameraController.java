package com.evbeto.android.camera.compat;

import android.view.SurfaceHolder;

/**
 * Backend-neutral camera handle that CameraInterface returns for the Camera2, Samsung and version
 * 1 paths alike.
 */
public interface CameraController {

	void stopPreview();

	CameraParameters getParameters();

	void setPreviewDisplay2(SurfaceHolder holder);

	void setDisplayRotation(int orientation);

	void autoFocus();
	
	boolean isPreviewRunning();
	
	void startPreview2();
	
	void setShutterCallback(PreviewFrameListener shutterCallback);

	void setPictureCallback(PreviewFrameListener pictureCallback);

	void setCallback(AutoFocusListener autoFocusCallback);

	void takePicture2(ShutterListener shutterCallback, PictureListener pictureCallback);

	void setParameters(CameraParameters parameters);

	void lockExposure();
	
	void unlockExposure();
	void setFaceListener(FaceListener listener);

	void addCallbackBuffer(byte[] data);
	
	void cancelAutoFocus();

}
