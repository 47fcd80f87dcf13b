/*
 * Reacts to capture session setup: on success the controller takes the session and starts its
 * repeating preview; either outcome sets sessionReady, which setPreviewCallbackWithBuffer clears
 * before restarting.
 */
package com.evbeto.android.camera2;

import android.hardware.camera2.CameraCaptureSession;

final class SessionStateCallback extends CameraCaptureSession.StateCallback
{
	final Camera2Controller controller;
	
	SessionStateCallback(Camera2Controller controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onConfigured(CameraCaptureSession session)
	{
		controller.captureSession = session;
		controller.updatePreview();
		controller.sessionReady = true;
	}
	@Override
	public final void onConfigureFailed(CameraCaptureSession session)
	{
		controller.sessionReady = true;		
	}
}
