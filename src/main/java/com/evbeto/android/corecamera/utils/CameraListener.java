package com.evbeto.android.corecamera.utils;

import a.a.a.c;

import com.evbeto.android.corecamera.popup.BasePopup;
import com.evbeto.android.corecamera.popup.PopupListener;

/**
 * Posts an event with value 3 when a popup shows and 0 when it is dismissed.
 */
final class CameraListener implements PopupListener {

    @Override
    public final void onPopupShown(BasePopup basePopup) {
        c.a().e(new StateChangedEvent(this));
    }

    @Override
    public final void onPopupDismissed() {
        c.a().e(new StateResetEvent(this));
    }
}
