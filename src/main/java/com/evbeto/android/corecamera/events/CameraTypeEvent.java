package com.evbeto.android.corecamera.events;

/**
 * Posted sticky to say which camera to open next: 7 the default, 8 the back and 9 the front camera.
 */
public final class CameraTypeEvent {
	public int type;

	public CameraTypeEvent(int type) {
		this.type = type;
	}
}
