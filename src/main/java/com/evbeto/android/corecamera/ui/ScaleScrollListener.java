package com.evbeto.android.corecamera.ui;

/**
 * A ScrollListener which is used to detect the scrolling of the nested {@link ObservableVerticalScrollView}
 * of a {@link BaseVerticalScaleDisplay}, and update the selected entry as appropriate.
 */
final class ScaleScrollListener implements ScrollPositionListener
{
	final BaseVerticalScaleDisplay display;
	ScaleScrollListener(BaseVerticalScaleDisplay display)
	{
		this.display = display;
	}

    @Override
    public final void onScrollChanged(ObservableVerticalScrollView scrollView, int amount)
    {
    	// Maps the scroll amount to the same range as the entry positions. For example, amount
    	// 300, max 600 and scale factor 1 give 0.5 / 2 = 0.25. A max of 0 gives Infinity or NaN,
    	// and then no entry matches.
    	float percent = amount / ((float) scrollView.getMaxScrollAmount() ) / (2 * display.getScaleFactor());
    	float[] percents = display.scaleView.getEntryPositions();

    	// Picks the first entry whose position is at or past the scroll point, so the positions
    	// must be ascending. If none matches, the selection stays as it was.
    	for (int i = 0; i < percents.length; i++)
    	{
    		if (percents[i] >= percent)
    		{
    			display.selectedEntry = display.scaleView.getScale().getEntry(i);

    			// Show the label of the selected item
    			if (display.valueLabel != null)
    			{
    				display.valueLabel.setText(display.selectedEntry.getLabel());
    			}

    			// Schedule the update of the scale
    			display.post(new ScaleUpdateRunnable(this));
    			break;
    		}
    	}
    }
}
