/*
 * Animator listener that sets the overlay's swiping flag for the length of one animation and
 * leaves its bouncing flag untouched.
 */
package com.evbeto.android.corecamera.ui;

final class SwipeStateListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
	final CameraSwitchEffectOverlay overlay;
	SwipeStateListener(CameraSwitchEffectOverlay overlay)
	{
	    this.overlay = overlay;
	}

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator)
    {
        overlay.mSwiping = true;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        overlay.mSwiping = false;
        // Redraws so the overlay reflects the cleared swiping flag.
        overlay.invalidate();
    }
}
