package com.evbeto.android.corecamera.popup;

final class ResetDismissRunnable implements Runnable {
    final BasePopup popup;

    ResetDismissRunnable(BasePopup basePopup) {
        popup = basePopup;
    }

    @Override
    public final void run() {
        // Clears visible before dismissing, so canDismiss no longer tries to hide this popup.
        popup.visible = false;
        popup.popupWindow.dismiss();
        if (popup.popupListener != null) {
            popup.popupListener.onPopupDismissed();
        }
    }
}
