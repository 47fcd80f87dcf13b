package com.evbeto.android.corecamera.ui;

final class SwipeStateListener extends com.d.a.c
{
	final CameraSwitchEffectOverlay overlay;
	SwipeStateListener(CameraSwitchEffectOverlay overlay)
	{
	    this.overlay = overlay;
	}

    @Override
    public final void b(com.d.a.a_2 animator)
    {
        overlay.mSwiping = true;
    }

    @Override
    public final void a(com.d.a.a_2 animator)
    {
        // Clears the swipe flag and requests a redraw so the overlay is drawn without the swipe
        // state.
        overlay.mSwiping = false;
        overlay.invalidate();
        if (overlay.mSwitchEventListener != null)
        {
            SwitchEventListener listener = overlay.mSwitchEventListener;
        }
    }
}
