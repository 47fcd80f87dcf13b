package com.evbeto.android.camera.review;

import com.evbeto.android.camera.events.ModeEvent;

/*
 * Review Gesture Mode Event
 * 
 * Mode event with mode 1, posted on a single tap
 */

final class ReviewModeEvent extends ModeEvent {

   final ReviewGestureListener listener;

   /**
    * Mode 1 tells this review tap apart from the plain ModeEvent posted with it.
    */
   ReviewModeEvent(ReviewGestureListener listener) {
      this.listener = listener;
      this.mode = 1;
   }

}
