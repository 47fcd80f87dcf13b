package com.evbeto.android.camera.review;

/* Show Error Runnable
 * 
 * Displays load error message on the UI thread
 */

final class ShowErrorRunnable implements Runnable {

   private final ReviewFragment fragment;

   private ShowErrorRunnable(ReviewFragment fragment) {
      this.fragment = fragment;
   }
   
   public static Runnable create(ReviewFragment fragment) {
      return new ShowErrorRunnable(fragment);
   }

   @Override
   public final void run() {
      // Posted to the main thread; showLoadError itself copes with a view that is already gone.
      fragment.showLoadError();
   }

}
