package com.evbeto.android.camera.compat;

/**
 * Start, stop and seek control over a timed playback.
 */
public interface VideoControl {

	void start();
	void stop();
	long getDuration();
	long getPosition();
	void seekTo(long pos);
	
}
