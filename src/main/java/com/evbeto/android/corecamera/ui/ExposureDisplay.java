/*
 * Turns a ShutterSpeedList into a scale of the speeds' formatted labels. It keeps the list so that
 * the entry index selected after a scroll maps back to the same speed. The listener starts as a
 * NoOpExposureListener, so a listener is set even before setExposureListener is called.
 */
package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.evbeto.android.corecamera.exposure.ShutterSpeedList;
import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;

/**
 * A vertical scale of shutter speeds; the speed it settles on goes to its {@link ExposureListener}.
 */
public class ExposureDisplay extends BaseVerticalScaleDisplay
{
	private ExposureListener exposureListener = new NoOpExposureListener(this);
	private ShutterSpeedList shutterSpeeds;

	public ExposureDisplay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setExposureListener(ExposureListener listener)
	{
		exposureListener = listener;
	}

	public final void setShutterSpeeds(ShutterSpeedList speeds)
	{
		shutterSpeeds = speeds;
		// Labels are in list order, so label i stands for speed i.
		String[] labels = new String[speeds.size()];
		for (int i = 0; i < labels.length; i++)
		{
			labels[i] = speeds.get(i).formatValue();
		}
		setScale(new Scale(labels));
	}

	@Override
	public void onScrollStopped()
	{
		// The base class first posts the scroll onto the selected entry's exact position, and the
		// speed is reported after that.
		super.onScrollStopped();
		if (selectedEntry != null && shutterSpeeds != null)
		{
			// The cast needs every entry of the list to be a ShutterSpeedValue.
			exposureListener.onExposureChanged((ShutterSpeedValue) shutterSpeeds.get(selectedEntry.index));
		}
	}
}
