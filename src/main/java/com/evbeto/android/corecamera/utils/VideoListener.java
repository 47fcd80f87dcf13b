/*
 * Posts a VideoStartEvent with value 1 when its popup is shown and a VideoStopEvent with value 0
 * when it is dismissed, both on the default EventBus.
 */
package com.evbeto.android.corecamera.utils;

import de.greenrobot.event.EventBus;

import com.evbeto.android.corecamera.popup.BasePopup;
import com.evbeto.android.corecamera.popup.PopupListener;

final class VideoListener implements PopupListener {

    @Override
    public final void onPopupShown(BasePopup basePopup) {
        EventBus.getDefault().post(new VideoStartEvent(this));
    }

    @Override
    public final void onPopupDismissed() {
        EventBus.getDefault().post(new VideoStopEvent(this));
    }
}
