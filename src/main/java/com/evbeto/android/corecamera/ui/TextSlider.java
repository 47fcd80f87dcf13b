package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

/**
 * A TextSwitcher whose next text slides in from below when the value increases and from above when
 * it decreases. Its two TextViews take the slider's own attributes (text size, colour, gravity).
 */
public class TextSlider extends TextSwitcher
{
	private static final long SLIDE_DURATION = 150;

	public TextSlider(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFactory(new TextSliderViewFactory(this, attrs));
	}

	/**
	 * Sets the animations for the next setText; NONE replaces the text without animation.
	 */
	public final void slide(SlideDirection direction)
	{
		if (direction == SlideDirection.NONE)
		{
			setInAnimation(null);
			setOutAnimation(null);
			return;
		}
		// An increase moves the old text up and out and the new one up from below.
		float from = direction == SlideDirection.INCREASE ? 1.0f : -1.0f;
		setInAnimation(createSlide(from, 0.0f));
		setOutAnimation(createSlide(0.0f, -from));
	}

	private static Animation createSlide(float fromY, float toY)
	{
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(SLIDE_DURATION);
		return animation;
	}
}
