package com.evbeto.android.corecamera.ui;

final class BounceEndListener extends com.d.a.c
{
	final CameraSwitchEffectOverlay overlay;
	BounceEndListener(CameraSwitchEffectOverlay overlay)
	{
	    this.overlay = overlay;
	}

    @Override
    public final void b(com.d.a.a_2 animator)
    {
        overlay.mSwiping = true;
        overlay.mBouncing = true;
    }

    @Override
    public final void a(com.d.a.a_2 animator)
    {
        // Unlike the bounce state listener, a() leaves both flags set and only requests a redraw.
        overlay.mSwiping = true;
        overlay.mBouncing = true;
        overlay.invalidate();
    }
}
