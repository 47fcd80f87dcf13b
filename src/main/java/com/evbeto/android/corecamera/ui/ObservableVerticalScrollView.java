package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its position to a {@link ScrollPositionListener} and tells a
 * {@link ScrollStateCallback} when a scroll starts and when it has come to rest with the finger up.
 */
public class ObservableVerticalScrollView extends ScrollView
{
	/**
	 * A scroll counts as ended after this long without a position change.
	 */
	private static final long SCROLL_END_DELAY = 100;

	boolean scrolling;
	boolean touching;
	ScrollStateCallback scrollStateCallback;
	private ScrollPositionListener positionListener;
	private final Runnable scrollEndRunnable = new ScrollEndRunnable(this);

	public ObservableVerticalScrollView(Context context)
	{
		super(context);
	}

	public ObservableVerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setScrollPositionListener(ScrollPositionListener listener)
	{
		positionListener = listener;
	}

	public final void setScrollStateCallback(ScrollStateCallback callback)
	{
		scrollStateCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (!scrolling)
		{
			scrolling = true;
			if (scrollStateCallback != null)
			{
				scrollStateCallback.onScrollStarted();
			}
		}
		if (positionListener != null)
		{
			positionListener.onScrollChanged(this, t);
		}
		removeCallbacks(scrollEndRunnable);
		postDelayed(scrollEndRunnable, SCROLL_END_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			removeCallbacks(scrollEndRunnable);
			postDelayed(scrollEndRunnable, SCROLL_END_DELAY);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Drops a pending end check.
	 */
	final void endScroll()
	{
		removeCallbacks(scrollEndRunnable);
	}

	/**
	 * Once the finger is up, the next position change starts a new scroll.
	 */
	final void resetScrollState()
	{
		if (!touching)
		{
			scrolling = false;
		}
	}
}
