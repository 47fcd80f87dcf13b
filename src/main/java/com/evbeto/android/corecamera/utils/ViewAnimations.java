package com.evbeto.android.corecamera.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * A class providing simple principles of view animations
 *
 */
public final class ViewAnimations
{

    /***
     * Loads an animation with a given offset
     *
     * @param context
     * @param animId
     * @param offset
     * @return
     */
    public static Animation loadAnimationWithOffset(Context context, int animId, int offset) {
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        // An offset of 0 keeps whatever start offset the animation resource already defines.
        if (offset != 0) animation.setStartOffset(offset);
        return animation;
    }

    /***
     * Animates the view to the given X and Y coordinates
     * @param view
     * @param x
     * @param y
     */
    public static void animateTo(final View view, int x, int y) {
        // x() and y() set absolute positions in the parent, not translations. ViewPropertyAnimator
        // starts on its own, and the listener redraws the parent when it ends.
        view.animate()
                .x(x)
                .y(y)
                .setListener(new AnimatorEndInvalidator(view))
                .setInterpolator(AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.decelerate_cubic));
    }
}
