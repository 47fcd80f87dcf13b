/*
 * Animator listener that drives a CameraSwitchEffectOverlay's swiping and bouncing flags for one
 * animation run by writing the overlay's fields directly.
 */
package com.evbeto.android.corecamera.ui;

final class BounceStateListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
	final CameraSwitchEffectOverlay overlay;
	BounceStateListener(CameraSwitchEffectOverlay overlay)
	{
	    this.overlay = overlay;
	}

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator)
    {
        // onAnimationStart() marks the overlay as both swiping and bouncing. onAnimationEnd() clears both and redraws.
        overlay.mSwiping = true;
        overlay.mBouncing = true;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        overlay.mSwiping = false;
        overlay.mBouncing = false;
        // Requests a redraw so the next draw sees both cleared flags.
        overlay.invalidate();
    }
}
