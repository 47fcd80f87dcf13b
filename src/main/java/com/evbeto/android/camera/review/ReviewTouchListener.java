/*
 * Forwards each touch on the photo view to the fragment's GestureDetector, so single taps reach
 * ReviewGestureListener.
 */
package com.evbeto.android.camera.review;

import android.view.MotionEvent;
import android.view.View;

/*
 * Touch Listener
 * 
 * Simply delegates touch to the fragment's gesture detector
 */

final class ReviewTouchListener implements View.OnTouchListener {
   
   private final ReviewFragment fragment;

   private ReviewTouchListener(ReviewFragment fragment) {
      this.fragment = fragment;
   }
   
   public static View.OnTouchListener create(ReviewFragment fragment) {
      return new ReviewTouchListener(fragment);
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      // The detector's result is returned: true consumes the touch, false leaves it to the view.
      return fragment.gestureDetector.onTouchEvent(event);
   }

}
