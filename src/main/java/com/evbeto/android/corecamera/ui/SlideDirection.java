package com.evbeto.android.corecamera.ui;

/**
 * Which way a {@link TextSlider} moves its next text in: up for an increase, down for a decrease,
 * or not at all.
 */
public enum SlideDirection {
	INCREASE, DECREASE, NONE
}
