package com.evbeto.android.camera2;

/**
 * What CameraUtils.waitUntil polls for.
 */
interface Condition
{
	boolean check();
}
