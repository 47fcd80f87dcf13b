/*
 * Converts the faces from one capture result against the active array size and hands them to the
 * face listener, doing nothing when faces or listener are null.
 */
package com.evbeto.android.camera2;

import android.hardware.camera2.params.Face;

final class FaceDetectionRunnable implements Runnable
{
	final Camera2Controller controller;
	final Face[] faces;
	FaceDetectionRunnable(Camera2Controller controller, Face[] faces)
	{
		this.controller = controller;
		this.faces = faces;
	}
	
	@Override
	public final void run()
	{
		if (faces == null) return;
		if (controller.faceListener == null) return;
		controller.faceListener.onFaces(CameraUtils.convertFaces(faces, controller.getParameters2().getActiveArraySize()));
	}
}
