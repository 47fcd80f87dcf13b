package com.evbeto.android.corecamera.ui;

final class BounceStateListener extends com.d.a.c
{
	final CameraSwitchEffectOverlay overlay;
	BounceStateListener(CameraSwitchEffectOverlay overlay)
	{
	    this.overlay = overlay;
	}

    @Override
    public final void b(com.d.a.a_2 animator)
    {
        // b() marks the overlay as both swiping and bouncing. a() clears both and redraws.
        overlay.mSwiping = true;
        overlay.mBouncing = true;
    }

    @Override
    public final void a(com.d.a.a_2 animator)
    {
        overlay.mSwiping = false;
        overlay.mBouncing = false;
        overlay.invalidate();
    }
}
