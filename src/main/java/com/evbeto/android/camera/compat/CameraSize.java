package com.evbeto.android.camera.compat;

/**
 * A width and height in pixels. Two sizes are equal when both dimensions are equal.
 */
public final class CameraSize {
	public final int width;

	public final int height;

	public CameraSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CameraSize && ((CameraSize) other).width == width && ((CameraSize) other).height == height;
	}

	@Override
	public int hashCode() {
		return width * 32713 + height;
	}
}
