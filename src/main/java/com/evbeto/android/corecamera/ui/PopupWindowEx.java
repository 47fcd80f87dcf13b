package com.evbeto.android.corecamera.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that closes on a tap outside it, but asks its {@link ScrollCondition} first: the
 * window is only dismissed when the condition allows it, so the condition can run a hide animation
 * and dismiss the window itself once it ends.
 */
public class PopupWindowEx extends PopupWindow
{
	private ScrollCondition dismissCondition;

	public PopupWindowEx(View contentView, int width, int height)
	{
		super(contentView, width, height);
		setOutsideTouchable(true);
	}

	public final void setDismissCondition(ScrollCondition condition)
	{
		dismissCondition = condition;
	}

	@Override
	public void dismiss()
	{
		if (dismissCondition == null || dismissCondition.canDismiss())
		{
			super.dismiss();
		}
	}
}
