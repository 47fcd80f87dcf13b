package com.evbeto.android.camera.raw.legacy;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;

final class DngConversionCallback implements DngWriteListener {

	final RawPictureCallback owner;

	DngConversionCallback(RawPictureCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onWriteFinished(StorageFile savedFile, boolean success) {
		// Only a successful write adds the file to the gallery; every write lowers the count
		// raised in RawPictureCallback.
		if (success) {
			DisplayUtils.addToGallery(owner.owner.context, savedFile);
		}
		owner.owner.pendingWrites.decrementAndGet();
	}
}
