/*
 * Runs once the show reveal has started. If a listener is set, it reports the popup as shown and
 * then calls onShowAnimationEnd.
 */
package com.evbeto.android.corecamera.popup;

final class AfterShowRunnable implements Runnable {
    final BasePopup popup;

    AfterShowRunnable(BasePopup basePopup) {
        popup = basePopup;
    }

    @Override
    public final void run() {
        if (popup.popupListener != null) {
            popup.popupListener.onPopupShown(popup);
            popup.onShowAnimationEnd();
        }
    }
}
