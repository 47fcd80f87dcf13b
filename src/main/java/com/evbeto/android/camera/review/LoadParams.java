/*
 * Carries one photo load: ReviewFragment sets path and view, and LoadImageTask sets state, bitmap
 * and size.
 */
package com.evbeto.android.camera.review;

import android.graphics.Bitmap;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class LoadParams {

   final ReviewFragment fragment;
   
   LoadParams(ReviewFragment fragment) {
      this.fragment = fragment;
      this.state = LoadParams.STATE_UNKNOWN;
   }
   
   /**
    * States are only compared for equality, so their numeric order has no meaning.
    */
   public static final int STATE_UNKNOWN = 0;
   public static final int STATE_THUMBNAIL_READY = 1;
   public static final int STATE_DECODED = 3;
   public static final int STATE_PROCESSED = 2;
   
   public int state;
   public SubsamplingScaleImageView view;
   public Bitmap bitmap;
   public String path;
   public int width;
   public int height;

}
