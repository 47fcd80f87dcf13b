package com.evbeto.android.corecamera.ui;

/**
 * A simple Runnable which is used to adjust the scrolling of a {@link BaseVerticalScaleDisplay}
 *
 */
final class ScrollOffsetRunnable implements Runnable
{
	final BaseVerticalScaleDisplay display;
	final float fraction;
	ScrollOffsetRunnable(BaseVerticalScaleDisplay display, float fraction)
	{
		this.display = display;
		this.fraction = fraction;
	}

    /**
     * Scrolls to a fraction of the scale view's height. For example, 0.25 on an 800 px tall scale
     * gives y = 200.
     */
    @Override
    public final void run()
    {
    	// Change the position of the scrolling view
    	display.scrollView.scrollTo(0, (int) (fraction * display.scaleView.getHeight()));
    }
}
