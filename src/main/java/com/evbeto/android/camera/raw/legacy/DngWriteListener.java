/*
 * Reports a DNG write's target file and whether the write succeeded.
 */
package com.evbeto.android.camera.raw.legacy;

import com.evbeto.android.corecamera.model.storage.StorageFile;

public interface DngWriteListener {
	public void onWriteFinished(StorageFile savedTo, boolean success);
}
