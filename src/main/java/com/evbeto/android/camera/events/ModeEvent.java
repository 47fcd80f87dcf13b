package com.evbeto.android.camera.events;

/**
 * Posted when the user asks for another display mode, for example by a tap on the review screen.
 */
public class ModeEvent {
	public int mode;

	public ModeEvent() {
	}
}
