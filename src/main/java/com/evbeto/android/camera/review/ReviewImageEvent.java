package com.evbeto.android.camera.review;

import android.net.Uri;

import com.evbeto.android.camera.events.ImageEvent;

/*
 * Review Image Event
 * 
 * Posted when the faces have been detected
 */

final class ReviewImageEvent extends ImageEvent {

   final ReviewFragment fragment;

   /**
    * imagePath is non-null here, since face detection only starts from a load that required a
    * path.
    */
   ReviewImageEvent(ReviewFragment fragment) {
      this.fragment = fragment;
      this.uri = Uri.parse(this.fragment.imagePath);
   }

}
