/*
 * A UiStateEvent with value 3 that CameraListener posts when a popup is shown, holding its sender.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.events.UiStateEvent;

final class StateChangedEvent extends UiStateEvent {


    final CameraListener owner;
    StateChangedEvent(CameraListener owner) {
        this.owner = owner;
        this.value = 3;
    }
}
