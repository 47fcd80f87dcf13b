/*
 * A UiStateEvent with value 1 that VideoListener posts when its popup is shown, holding its
 * sender.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.events.UiStateEvent;

final class VideoStartEvent extends UiStateEvent {


    final VideoListener owner;
    VideoStartEvent(VideoListener owner) {
        this.owner = owner;
        this.value = 1;
    }
}
