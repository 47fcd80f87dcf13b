package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

/**
 * A button showing the image of its current state; a new state's image replaces the old one with
 * the switcher's animations.
 */
public class StateImageSwitcherButton extends ImageSwitcher
{
	public StateImageSwitcherButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFactory(new StateImageViewFactory(this));
	}
}
