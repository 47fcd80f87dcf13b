/*
 * Runs an action after the closing reveal from runWithReveal ends. It first sets the fragment
 * view's alpha to 0 so the view stays hidden once the animation is over, and skips that step if
 * the view no longer exists.
 */
package com.evbeto.android.corecamera.preferences;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunnableAnimatorListener extends AnimatorListenerAdapter {

    final BasePreferencesFragment fragment;
    final Runnable action;

    RunnableAnimatorListener(BasePreferencesFragment fragment, Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.fragment.getView() != null) {
            this.fragment.getView().setAlpha(0);
        }

        this.action.run();
    }
}
