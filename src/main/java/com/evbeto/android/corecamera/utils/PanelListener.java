package com.evbeto.android.corecamera.utils;

import a.a.a.c;

import com.evbeto.android.corecamera.ui.callbacks.PanelEventListener;

/**
 * Gesture start posts an event with value 1, gesture end one with 0.
 */
final class PanelListener implements PanelEventListener {

    @Override
    public final void onGestureStart() {
        c.a().e(new PanelShowEvent(this));
    }

    @Override
    public final void onGestureEnd() {
        c.a().e(new PanelHideEvent(this));
    }

}
