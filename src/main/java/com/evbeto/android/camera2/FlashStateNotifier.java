/*
 * Passes a flash-charging flag, fixed at construction, to the controller's exposure listener read
 * at run time; with no listener set, nothing happens.
 */
package com.evbeto.android.camera2;

import com.evbeto.android.camera.compat.ExposureListener;

final class FlashStateNotifier implements Runnable
{
	final Camera2Controller controller;
	final boolean flashCharging;
	
	FlashStateNotifier(Camera2Controller controller, boolean charging)
	{
		this.controller = controller;
		flashCharging = charging;
	}
	
	@Override
	public final void run() {
		ExposureListener l = controller.exposureListener;
		if (l != null) {
			l.onFlashCharging(flashCharging);
		}
	}
}
