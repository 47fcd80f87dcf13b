package com.evbeto.android.corecamera.events;

/**
 * Base of the events that tell the camera screen a control's state changed; subclasses set value.
 */
public class UiStateEvent {
	public int value;
}
