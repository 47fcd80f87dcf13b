package com.evbeto.android.corecamera.ui;

/**
 * Redraws the scale of a {@link BaseVerticalScaleDisplay} with its newly selected entry.
 */
final class ScaleUpdateRunnable implements Runnable
{
	final ScaleScrollListener listener;
	ScaleUpdateRunnable(ScaleScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		listener.display.scaleView.setSelectedEntry(listener.display.selectedEntry);
	}
}
