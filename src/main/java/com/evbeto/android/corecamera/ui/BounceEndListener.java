package com.evbeto.android.corecamera.ui;

final class BounceEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
	final CameraSwitchEffectOverlay overlay;
	BounceEndListener(CameraSwitchEffectOverlay overlay)
	{
	    this.overlay = overlay;
	}

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator)
    {
        overlay.mSwiping = true;
        overlay.mBouncing = true;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        // Unlike the bounce state listener, onAnimationEnd() leaves both flags set and only requests a redraw.
        overlay.mSwiping = true;
        overlay.mBouncing = true;
        overlay.invalidate();
    }
}
