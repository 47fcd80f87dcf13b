package com.evbeto.android.corecamera.ui;

final class SwitchFinishListener extends com.d.a.c
{
	final CameraSwitchEffectOverlay overlay;
	SwitchFinishListener(CameraSwitchEffectOverlay overlay)
	{
		this.overlay = overlay;
	}

    @Override
    public final void a(com.d.a.a_2 animator)
    {
        // a() only forwards to the overlay's switch listener when one is set.
        if (overlay.mSwitchEventListener != null)
        {
            overlay.mSwitchEventListener.onSwitch();
        }
    }
}
