/*
 * Callback told the new scroll position of an ObservableVerticalScrollView.
 */
package com.evbeto.android.corecamera.ui;

public interface ScrollPositionListener
{
	void onScrollChanged(ObservableVerticalScrollView scrollView, int position);
}
