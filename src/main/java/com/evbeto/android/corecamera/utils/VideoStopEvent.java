/*
 * A UiStateEvent with value 0 that VideoListener posts when its popup is dismissed, holding its
 * sender.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.events.UiStateEvent;

final class VideoStopEvent extends UiStateEvent {


    final VideoListener owner;
    VideoStopEvent(VideoListener owner) {
        this.owner = owner;
        this.value = 0;
    }
}
