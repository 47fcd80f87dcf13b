/*
 * Callback with no arguments, called when the shutter fires for a picture.
 */
package com.evbeto.android.camera.compat;

public interface ShutterListener {
	void onShutter();
}
