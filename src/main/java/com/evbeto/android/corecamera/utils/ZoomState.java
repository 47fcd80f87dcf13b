package com.evbeto.android.corecamera.utils;

/**
 * A mutable holder for a pan offset, scale and rotation. The fields are public and not validated.
 */
public final class ZoomState
{
	public int offsetX;
	public int offsetY;
	public float scale;
	public float rotation;
}
