/*
 * Finishes a scroll of an ObservableVerticalScrollView. It calls onScrollStopped only if the view
 * was scrolling, is not being touched and has a callback set. In every case it then ends and
 * resets the scroll state.
 */
package com.evbeto.android.corecamera.ui;

final class ScrollEndRunnable implements Runnable
{
	final ObservableVerticalScrollView view;
	ScrollEndRunnable(ObservableVerticalScrollView view)
	{
		this.view = view;
	}

    @Override
    public final void run()
    {
      if (view.scrolling &&
              !view.touching &&
              view.scrollStateCallback != null) {
          view.scrollStateCallback.onScrollStopped();
      }

      view.endScroll();
      view.resetScrollState();
    }
}
