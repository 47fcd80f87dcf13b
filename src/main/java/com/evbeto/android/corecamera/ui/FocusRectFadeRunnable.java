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
		// Applies 0.0f to this rect through a_2. Holds no state beyond the rect.
		com.nineoldandroids.view.ViewPropertyAnimator.animate(rect).alpha(0.0f);
	}
}
