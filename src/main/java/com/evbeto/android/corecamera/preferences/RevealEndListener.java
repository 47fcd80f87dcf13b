/*
 * Posts PreferencesShown when the opening reveal animation ends, so subscribers learn that the
 * preferences are fully visible. RevealLayoutListener posts the same event directly when no reveal
 * plays.
 */
package com.evbeto.android.corecamera.preferences;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evbeto.android.corecamera.events.PreferencesShown;

import de.greenrobot.event.EventBus;

final class RevealEndListener extends AnimatorListenerAdapter {

    final RevealLayoutListener layoutListener;

    RevealEndListener(RevealLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        EventBus.getDefault().post(new PreferencesShown());
    }
}
