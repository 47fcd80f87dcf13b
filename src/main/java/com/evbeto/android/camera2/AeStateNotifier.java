/*
 * Passes a flash-required flag, fixed at construction, to the controller's exposure listener when
 * run, skipping the call if no listener is set.
 */
package com.evbeto.android.camera2;

import com.evbeto.android.camera.compat.ExposureListener;

final class AeStateNotifier implements Runnable
{
	final Camera2Controller controller;
	final boolean flashRequired;
	
	AeStateNotifier(Camera2Controller controller, boolean required)
	{
		this.controller = controller;
		flashRequired = required;
	}
	
	@Override
	public final void run() {
		ExposureListener l = controller.exposureListener;
		if (l != null) {
			l.onFlashRequired(flashRequired);
		}
	}
}
