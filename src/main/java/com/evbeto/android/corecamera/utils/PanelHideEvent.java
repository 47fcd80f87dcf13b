/*
 * A UiStateEvent with value 0 that PanelListener posts when a panel gesture ends; it keeps a
 * reference to its sender.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.events.UiStateEvent;

final class PanelHideEvent extends UiStateEvent {

    final PanelListener owner;
    PanelHideEvent(PanelListener owner) {
        this.owner = owner;
        this.value = 0;
    }
}
