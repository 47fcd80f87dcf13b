/*
 * Callback that receives a float progress value from an animation.
 */
package com.evbeto.android.corecamera.ui;

public interface AnimationProgressListener
{
	void onProgress(float value);
}
