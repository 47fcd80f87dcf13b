/*
 * Acts on a saved photo file. When the activity was started to capture an image for another app,
 * it returns a result and finishes. The result is the path as a Uri when an output Uri was given,
 * and otherwise a bitmap in the "data" extra. In all other cases it records the path as the last
 * photo Uri and sets the gallery thumbnail.
 */
package com.evbeto.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.ui.ThumbnailController;

final class ThumbnailCallback implements FileSavedListener {
	final Main activity;
	
	ThumbnailCallback(Main main) {
		this.activity = main;
	}
	
	@Override
	public final void onFileSaved(String path) {
		if (this.activity.imageCaptureIntent) {
			if (this.activity.outputUri != null) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(path));
				this.activity.setResult(Activity.RESULT_OK, intent);
				this.activity.finish();
			} else {
				Bitmap bitmap = DisplayUtils.loadBitmap(this.activity, path);
				this.activity.setResult(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", bitmap));
				this.activity.finish();
			} 
		} else {
			this.activity.lastPhotoUri = Uri.parse(path);
			View v = this.activity.findViewById(R.id.cGallery);
			// The instanceof test also skips a null view, which findViewById returns when the id
			// is not in the layout.
			if (v instanceof ThumbnailController) {
				((ThumbnailController)v).setThumbnail(path);
			}
		} 
	}
}
