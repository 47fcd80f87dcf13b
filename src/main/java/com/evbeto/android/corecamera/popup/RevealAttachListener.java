/*
 * Keeps a popup, the step to run after its reveal, a style code and a show flag until the popup's
 * content view is attached to the window, then hands them all to a RevealRunnable.
 */
package com.evbeto.android.corecamera.popup;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;

/**
 * Starts a popup's reveal once its content is attached to the window, which the reveal needs.
 */
@TargetApi(18)
final class RevealAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    final BasePopup popup;
    final Runnable afterAnimation;
    final int style;
    final boolean show;

    RevealAttachListener(BasePopup basePopup, Runnable afterAnimation, int style, boolean show) {
        popup = basePopup;
        this.afterAnimation = afterAnimation;
        this.style = style;
        this.show = show;
    }

    @Override
    public final void onWindowAttached() {
        // Removing itself first makes the listener fire only once, so a later attach of the same
        // view does not start another reveal.
        popup.popupWindow.getContentView().getViewTreeObserver().removeOnWindowAttachListener(this);
        // Posting defers the reveal to the content view's message queue instead of running it
        // inside the attach callback.
        popup.popupWindow.getContentView().post(new RevealRunnable(this));
    }

    @Override
    public final void onWindowDetached() {
    }
}
