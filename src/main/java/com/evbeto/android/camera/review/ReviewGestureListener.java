package com.evbeto.android.camera.review;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.greenrobot.event.EventBus;

/*
 * Implements the gesture detector
 * 
 * Posts mode events on a single tap
 */

final class ReviewGestureListener extends GestureDetector.SimpleOnGestureListener {
   
   final ReviewFragment fragment;

   ReviewGestureListener(ReviewFragment fragment) {
      this.fragment = fragment;
   }
   
   
   /**
    * A confirmed single tap is one not followed by a second tap, so double-tap zooming posts no
    * mode events. Returns true to mark the tap as consumed.
    */
   @Override
   public final boolean onSingleTapConfirmed(MotionEvent e) {
      // Report global mode event and local mode event
      ReviewFragment.postTapEvent();
      EventBus.getDefault().post(new ReviewModeEvent(this));
      return true;
   }

}
