/*
 * Builds each image view that the switcher button swaps between, scaled to fit and sized to fill
 * its frame.
 */
package com.evbeto.android.corecamera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * An ImageViewFactory used to create the ImageViews in a StateImageSwitcherButton
 *
 */
final class StateImageViewFactory implements ViewSwitcher.ViewFactory
{
	final StateImageSwitcherButton button;
	StateImageViewFactory(StateImageSwitcherButton button)
	{
	    this.button = button;
	}

    @Override
    public final View makeView()
    {
       ImageView iv = new ImageView(button.getContext());
       // FIT_CENTER keeps the image's aspect ratio and centers it inside the view.
       iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
       // FILL_PARENT on both axes makes each view cover the whole switcher, so the outgoing and
       // incoming views overlap during a swap.
       iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));

       return iv;
    }
}
