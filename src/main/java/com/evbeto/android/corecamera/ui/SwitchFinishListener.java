package com.evbeto.android.corecamera.ui;

final class SwitchFinishListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
	final CameraSwitchEffectOverlay overlay;
	SwitchFinishListener(CameraSwitchEffectOverlay overlay)
	{
		this.overlay = overlay;
	}

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        // onAnimationEnd() only forwards to the overlay's switch listener when one is set.
        if (overlay.mSwitchEventListener != null)
        {
            overlay.mSwitchEventListener.onSwitch();
        }
    }
}
