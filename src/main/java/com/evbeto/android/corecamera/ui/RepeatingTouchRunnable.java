package com.evbeto.android.corecamera.ui;

/**
 * A Runnable which is called as long as a {@link RepeatingTouchListener} receives
 * the touch event for the button for which it is registered.
 *
 */
final class RepeatingTouchRunnable implements Runnable
{
	final RepeatingTouchListener owner;
	RepeatingTouchRunnable(RepeatingTouchListener owner)
	{
		this.owner = owner;
	}

    @Override
    public final void run()
    {
        // Reposts itself before clicking, so clicks continue every repeatInterval until an up or
        // cancel event removes it.
        owner.handler.postDelayed(this, owner.repeatInterval);
        owner.listener.onClick(owner.touchedView);
    }
}
