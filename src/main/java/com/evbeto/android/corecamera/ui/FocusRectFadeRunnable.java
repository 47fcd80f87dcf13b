package com.evbeto.android.corecamera.ui;

final class FocusRectFadeRunnable implements Runnable
{
	final FocusRect rect;
	FocusRectFadeRunnable(FocusRect rect)
	{
		this.rect = rect;
	}
	@Override
	public final void run()
	{
		// Fades this rect out. Holds no state beyond the rect.
		com.nineoldandroids.view.ViewPropertyAnimator.animate(rect).alpha(0.0f);
	}
}
