/*
 * Callback notified when a capture starts, finishes or fails.
 */
package com.evbeto.android.corecamera.ui;

public interface CaptureStateListener
{
	void onCaptureStarted();

	void onCaptureFinished();

	void onCaptureFailed();
}
