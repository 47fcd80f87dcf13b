/*
 * Callback marking when a panel gesture begins and when it ends.
 */
package com.evbeto.android.corecamera.ui.callbacks;

public interface PanelEventListener
{
	void onGestureStart();
	void onGestureEnd();
}
