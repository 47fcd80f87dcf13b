package com.evbeto.android.corecamera.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the popup's next step once its reveal animation has ended.
 */
final class RevealAnimatorListener extends AnimatorListenerAdapter {
    final BasePopup popup;
    final Runnable afterAnimation;

    RevealAnimatorListener(BasePopup basePopup, Runnable afterAnimation) {
        popup = basePopup;
        this.afterAnimation = afterAnimation;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        afterAnimation.run();
    }
}
