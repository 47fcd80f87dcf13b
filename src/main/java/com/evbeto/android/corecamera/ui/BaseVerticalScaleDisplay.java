package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A vertical scale that the user scrolls to pick one of its entries. The entry level with the top
 * edge is selected; when a scroll stops the scale settles exactly on it.
 */
public class BaseVerticalScaleDisplay extends FrameLayout implements ScrollStateCallback
{
	/**
	 * The scale is (2 * scaleFactor) / (2 * scaleFactor - 1) times as tall as the display, so that
	 * the scroll range reaches the entry positions 0 to 1 / (2 * scaleFactor). At 1.5 that range
	 * is half the display's height, the ScrollView's getMaxScrollAmount that ScaleScrollListener
	 * divides by.
	 */
	private final float scaleFactor = 1.5f;

	TextView valueLabel;
	ObservableVerticalScrollView scrollView;
	VerticalScaleView scaleView;
	ScaleEntry selectedEntry;

	public BaseVerticalScaleDisplay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scrollView = new ObservableVerticalScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		scaleView = new VerticalScaleView(context);
		scrollView.addView(scaleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setScrollPositionListener(new ScaleScrollListener(this));
		scrollView.setScrollStateCallback(this);
	}

	public final float getScaleFactor()
	{
		return scaleFactor;
	}

	/**
	 * The label that shows the selected entry's text, if any.
	 */
	public final void setValueLabel(TextView label)
	{
		valueLabel = label;
	}

	public final void setScale(Scale scale)
	{
		scaleView.setScale(scale, 1.0f / (2 * scaleFactor));
	}

	/**
	 * The scale's height follows the display's before the scale is measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		scaleView.setMinimumHeight((int) (MeasureSpec.getSize(heightMeasureSpec) * 2 * scaleFactor / (2 * scaleFactor - 1)));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollStarted()
	{
	}

	@Override
	public void onScrollStopped()
	{
		if (selectedEntry != null)
		{
			post(new ScrollOffsetRunnable(this, scaleView.getEntryPositions()[selectedEntry.index]));
		}
	}
}
