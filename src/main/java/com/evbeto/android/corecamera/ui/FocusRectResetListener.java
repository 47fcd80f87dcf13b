/*
 * Progress listener that, once progress reaches exactly 1.0f, clears the FocusRect's progress
 * listener and refreshes the rect.
 */
package com.evbeto.android.corecamera.ui;

final class FocusRectResetListener implements AnimationProgressListener
{
	final FocusRect rect;
	FocusRectResetListener(FocusRect rect)
	{
		this.rect = rect;
	}

	@Override
	public final void onProgress(float value)
	{
		if (value == 1.0f)
        {
      	  rect.setProgressListener(null);
      	  rect.refresh();
        }
	}
}
