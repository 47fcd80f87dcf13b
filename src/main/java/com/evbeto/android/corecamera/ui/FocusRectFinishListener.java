package com.evbeto.android.corecamera.ui;

/**
 * A {@link AnimationProgressListener} which is used to reset the FocusRect once
 * the animation has completed.
 *
 */
final class FocusRectFinishListener implements AnimationProgressListener
{
	final FocusRect rect;
	FocusRectFinishListener(FocusRect rect)
	{
		this.rect = rect;
	}

	@Override
	public final void onProgress(float value)
	{
		// Exact float comparison: only a progress of exactly 1.0f triggers the reset. Detaching
		// the listener first makes it run once.
		if (value == 1.0f)
        {
      	  rect.setProgressListener(null);
      	  rect.refresh();
        }
	}

}
