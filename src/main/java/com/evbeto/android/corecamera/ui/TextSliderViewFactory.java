package com.evbeto.android.corecamera.ui;

import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A Factory to create {@link TextView}s which use a certain style specified in the Attributes.
 *
 */
final class TextSliderViewFactory implements ViewSwitcher.ViewFactory
{
	/**
	 * Every TextView this factory makes takes the slider's context and these same attributes, so
	 * both views in the switcher share one style.
	 */
	final TextSlider slider;
	final AttributeSet attrs;
	/**
	 * The constructor takes the TextSlider it creates the {@link TextView}s for,
	 * as well as the set of {@link AttributeSet}s which define the current Style.
	 *
	 * @param slider
	 * @param attrs
	 */
	TextSliderViewFactory(TextSlider slider, AttributeSet attrs)
	{
		this.slider = slider;
		this.attrs = attrs;
	}

	@Override
	public final View makeView()
	{
		TextView iTextView = new TextView(slider.getContext(), attrs);
		// FILL_PARENT in both directions makes each TextView cover the whole switcher frame.
		iTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return iTextView;
	}
}
