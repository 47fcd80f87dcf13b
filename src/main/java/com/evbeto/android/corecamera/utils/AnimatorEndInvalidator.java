/*
 * Animator listener that asks the animated view's parent to redraw once the animation ends.
 */
package com.evbeto.android.corecamera.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimatorEndInvalidator extends AnimatorListenerAdapter
{
	final View view;

	AnimatorEndInvalidator(View view)
	{
		this.view = view;
	}


    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // A detached view has no parent, so there is nothing to redraw; a parent that is not a
        // View is skipped.
        if (view.getParent()  == null) return;
        if (view.getParent() instanceof View) ((View) view.getParent()).invalidate();
    }
}
