/*
 * Turns popup visibility into UI state events on the default EventBus. Showing a popup posts a
 * StateChangedEvent, and dismissing it posts a StateResetEvent.
 */
package com.evbeto.android.corecamera.utils;

import de.greenrobot.event.EventBus;

import com.evbeto.android.corecamera.popup.BasePopup;
import com.evbeto.android.corecamera.popup.PopupListener;

final class CameraListener implements PopupListener {

    @Override
    public final void onPopupShown(BasePopup basePopup) {
        EventBus.getDefault().post(new StateChangedEvent(this));
    }

    @Override
    public final void onPopupDismissed() {
        EventBus.getDefault().post(new StateResetEvent(this));
    }
}
