/*
 * Plays the opening circular reveal once, on the fragment view's first layout change, centred on
 * the cx and cy arguments and growing from radius 0 over 600 ms. PreferencesShown is posted either
 * way: after the animation, or at once when the arguments are missing or negative, the platform is
 * older than Lollipop, or animations are skipped.
 */
package com.evbeto.android.corecamera.preferences;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.events.PreferencesShown;
import com.evbeto.android.corecamera.utils.DeviceStateUtils;

import de.greenrobot.event.EventBus;

final class RevealLayoutListener implements View.OnLayoutChangeListener {

    final BasePreferencesFragment fragment;

    RevealLayoutListener(BasePreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @TargetApi(21)
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Removed first so that later layouts do not replay the reveal.
        v.removeOnLayoutChangeListener(this);

        int cx = this.fragment.getArguments() != null ? this.fragment.getArguments().getInt("cx", -1) : -1;
        int cy = this.fragment.getArguments() != null ? this.fragment.getArguments().getInt("cy", -1) : -1;

        if (cx >= 0 && cy >= 0 && AndroidUtils.isAtLeastLollipop() && !DeviceStateUtils.shouldSkipAnimations()) {
            // The radius is the length from the origin to (right, bottom), for example 1080 by
            // 1920 gives 2202.
            int finalRadius = (int) Math.hypot(right, bottom);
            Animator revealAnimation = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
            revealAnimation.addListener(new RevealEndListener(this));
            revealAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
            revealAnimation.setDuration(600);
            revealAnimation.start();
        } else {
            EventBus.getDefault().post(new PreferencesShown());
        }
    }
}
