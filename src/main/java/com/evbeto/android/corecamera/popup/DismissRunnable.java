package com.evbeto.android.corecamera.popup;

final class DismissRunnable implements Runnable {
    final BasePopup popup;

    DismissRunnable(BasePopup basePopup) {
        popup = basePopup;
    }

    @Override
    public final void run() {
        // The listener hears of the dismissal before the window closes; canDismiss already cleared
        // visible.
        if (popup.popupListener != null) {
            popup.popupListener.onPopupDismissed();
        }
        popup.popupWindow.dismiss();
    }
}
