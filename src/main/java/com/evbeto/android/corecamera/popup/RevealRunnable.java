/*
 * Plays the show reveal once a popup's content is attached. It runs the stored after-action first,
 * so listeners hear the popup is shown before the reveal starts. Then it computes the circle from
 * the popup and starts the reveal. An IllegalStateException from the reveal is ignored, which
 * leaves the popup shown without the animation.
 */
package com.evbeto.android.corecamera.popup;

import android.view.ViewAnimationUtils;

import com.evbeto.android.corecamera.utils.ZoomState;

final class RevealRunnable implements Runnable {
    final RevealAttachListener params;

    RevealRunnable(RevealAttachListener attachListener) {
        params = attachListener;
    }

    @Override
    public final void run() {
        if (params.afterAnimation != null) {
            params.afterAnimation.run();
        }
        ZoomState revealParams = params.popup.computeRevealCircle(params.style, params.show);
        try {
            ViewAnimationUtils.createCircularReveal(params.popup.popupWindow.getContentView(), revealParams.centerX, revealParams.centerY, revealParams.startRadius, revealParams.endRadius).start();
        } catch (IllegalStateException e) {
        }
    }
}
