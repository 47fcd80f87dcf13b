package com.evbeto.android.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.ui.ThumbnailController;

final class ThumbnailCallback implements FileSavedListener {
	final Main this$0;
	
	ThumbnailCallback(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	@Override
	public final void onFileSaved(String path) {
		if (this.this$0.imageCaptureIntent) {
			if (this.this$0.outputUri != null) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(path));
				this.this$0.setResult(-1, intent);
				this.this$0.finish();
			} else {
				Bitmap bitmap = DisplayUtils.loadBitmap(this.this$0, path);
				this.this$0.setResult(-1, new Intent("inline-data").putExtra("data", bitmap));
				this.this$0.finish();
			} 
		} else {
			this.this$0.lastPhotoUri = Uri.parse(path);
			View v = this.this$0.findViewById(R.id.cGallery);
			if (v instanceof ThumbnailController) {
				((ThumbnailController)v).setThumbnail(path);
			}
		} 
	}
}
