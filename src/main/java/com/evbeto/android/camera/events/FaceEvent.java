package com.evbeto.android.camera.events;

import android.graphics.Rect;

/**
 * Posted when the review screen zooms to a face, with the face's rectangle in the detection bitmap.
 */
public final class FaceEvent {
	public Rect face;

	public FaceEvent() {
	}
}
