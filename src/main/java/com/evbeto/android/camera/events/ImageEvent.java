package com.evbeto.android.camera.events;

import android.net.Uri;

/**
 * Posted about the image at uri, for example when the faces in a reviewed photo were found.
 */
public class ImageEvent {
	public Uri uri;

	public ImageEvent() {
	}
}
