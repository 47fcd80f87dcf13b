/*
 * Maps panel gestures to bus events. A gesture start posts a PanelShowEvent with value 1, and a
 * gesture end posts a PanelHideEvent with value 0.
 */
package com.evbeto.android.corecamera.utils;

import de.greenrobot.event.EventBus;

import com.evbeto.android.corecamera.ui.callbacks.PanelEventListener;

final class PanelListener implements PanelEventListener {

    @Override
    public final void onGestureStart() {
        EventBus.getDefault().post(new PanelShowEvent(this));
    }

    @Override
    public final void onGestureEnd() {
        EventBus.getDefault().post(new PanelHideEvent(this));
    }

}
