package com.evbeto.android.camera.compat;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * A focus or metering area in the driver's coordinates (-1000..1000 on both axes) and its weight.
 */
public final class FocusArea implements Serializable {
	public final Rect bounds;

	public final int weight;

	public FocusArea(Rect bounds, int weight) {
		this.bounds = bounds;
		this.weight = weight;
	}
}
