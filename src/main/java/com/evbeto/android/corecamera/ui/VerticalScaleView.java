package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;

/**
 * Draws the marks of a {@link Scale} from top to bottom, each at its entry position (a fraction of
 * the view's height), with the selected entry highlighted and labelled.
 */
public class VerticalScaleView extends View
{
	private Scale scale = new Scale(new String[0]);
	private float[] entryPositions = new float[0];
	private ScaleEntry selectedEntry;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VerticalScaleView(Context context)
	{
		super(context);
		paint.setTextSize(DisplayUtils.dpToPx(14.0f, getResources()));
	}

	/**
	 * Spreads the entries evenly over the fractions 0 to range of the height.
	 */
	final void setScale(Scale scale, float range)
	{
		this.scale = scale;
		entryPositions = new float[scale.size()];
		for (int i = 0; i < entryPositions.length; i++)
		{
			entryPositions[i] = entryPositions.length > 1 ? range * i / (entryPositions.length - 1) : 0.0f;
		}
		invalidate();
	}

	public final Scale getScale()
	{
		return scale;
	}

	public final float[] getEntryPositions()
	{
		return entryPositions;
	}

	final void setSelectedEntry(ScaleEntry entry)
	{
		selectedEntry = entry;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float tick = paint.getTextSize();
		for (int i = 0; i < entryPositions.length; i++)
		{
			float y = entryPositions[i] * getHeight();
			ScaleEntry entry = scale.getEntry(i);
			paint.setColor(entry == selectedEntry ? Color.YELLOW : Color.WHITE);
			canvas.drawLine(0, y, tick, y, paint);
			// The marks lie closer than a line of text, so only the selected one is labelled, below
			// its mark, which settles at the top edge.
			if (entry == selectedEntry)
			{
				canvas.drawText(entry.getLabel(), tick * 1.5f, y + tick, paint);
			}
		}
	}
}
