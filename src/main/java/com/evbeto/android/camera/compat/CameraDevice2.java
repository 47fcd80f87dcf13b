package com.evbeto.android.camera.compat;

/**
 * A camera handle that writes RAW files in the background.
 */
public interface CameraDevice2 {

	/** The number of RAW files still being written. */
	int getPendingWriteCount();

}
