/*
 * A UiStateEvent with value 1 that PanelListener posts when a panel gesture starts; it keeps a
 * reference to its sender.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.events.UiStateEvent;

final class PanelShowEvent extends UiStateEvent {


    final PanelListener owner;
    PanelShowEvent(PanelListener owner) {
        this.owner = owner;
        this.value = 1;
    }
}
