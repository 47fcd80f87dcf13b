/*
 * A UiStateEvent with value 0 that CameraListener posts when a popup is dismissed, holding its
 * sender.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.events.UiStateEvent;

final class StateResetEvent extends UiStateEvent {

    final CameraListener owner;
    StateResetEvent(CameraListener owner) {


        this.owner = owner;
        this.value = 0;
    }
}
