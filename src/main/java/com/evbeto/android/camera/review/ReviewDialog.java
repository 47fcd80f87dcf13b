package com.evbeto.android.camera.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

/*
 * Review Dialog
 * 
 * Shows a saved photo in a ReviewFragment for a set time, zooming to
 * the faces found in it: the first one when they are found, the next one on each tap
 */

public final class ReviewDialog extends FragmentActivity implements Runnable {

   private final Handler handler = new Handler();

   /**
    * Opens the review of the photo at uri for ms milliseconds. The caller may be a service, so the
    * screen starts in a task of its own.
    */
   public static void show(Context context, String uri, int ms) {
      Intent intent = new Intent(context, ReviewDialog.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("path", uri);
      intent.putExtra("ms", ms);
      context.startActivity(intent);
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // A re-created screen gets its fragment back from the saved state
      if(savedInstanceState == null) {
         Bundle args = new Bundle();
         args.putString("path", getIntent().getStringExtra("path"));
         ReviewFragment fragment = new ReviewFragment();
         fragment.setArguments(args);
         getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
      }
      EventBus.getDefault().register(this);
      
      // Close after the review time
      handler.postDelayed(this, getIntent().getIntExtra("ms", 0));
   }

   @Override
   protected final void onDestroy() {
      handler.removeCallbacks(this);
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   /** Closes the review when its time is up. */
   @Override
   public final void run() {
      finish();
   }

   public final void onEventMainThread(ReviewImageEvent event) {
      event.fragment.showNextFace();
   }

   public final void onEventMainThread(ReviewModeEvent event) {
      event.listener.fragment.showNextFace();
   }

}
