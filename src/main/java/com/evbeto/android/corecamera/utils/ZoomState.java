package com.evbeto.android.corecamera.utils;

/**
 * A mutable holder for a circle: its center and its start and end radius, not validated.
 */
public final class ZoomState
{
	public int centerX;
	public int centerY;
	public float startRadius;
	public float endRadius;
}
