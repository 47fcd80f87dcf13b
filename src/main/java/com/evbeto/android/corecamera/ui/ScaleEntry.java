package com.evbeto.android.corecamera.ui;

/**
 * One labelled mark of a {@link Scale}; index is its place in the scale.
 */
public final class ScaleEntry
{
	final int index;
	private final String label;

	ScaleEntry(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	public final String getLabel()
	{
		return label;
	}
}
