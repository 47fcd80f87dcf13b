package com.evbeto.android.corecamera.ui;

public interface ScrollCondition
{
	/**
	 * Tells the caller whether the window may be dismissed now.
	 */
	boolean canDismiss();
}
