package com.evbeto.android.corecamera.ui;

public interface ScrollCondition
{
	/**
	 * Tells the caller whether scrolling is currently allowed.
	 */
	boolean canScroll();
}
