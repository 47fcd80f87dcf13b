package com.evbeto.android.corecamera.ui;

/**
 * The ordered labelled marks shown by a {@link VerticalScaleView}.
 */
public final class Scale
{
	private final ScaleEntry[] entries;

	public Scale(String[] labels)
	{
		entries = new ScaleEntry[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			entries[i] = new ScaleEntry(i, labels[i]);
		}
	}

	public final ScaleEntry getEntry(int index)
	{
		return entries[index];
	}

	public final int size()
	{
		return entries.length;
	}
}
