/*
 * Callback for when a scroll starts and when it stops.
 */
package com.evbeto.android.corecamera.ui;

public interface ScrollStateCallback
{
	void onScrollStarted();
	void onScrollStopped();
}
