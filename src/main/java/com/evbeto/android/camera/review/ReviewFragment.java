/*
 * Shows the photo named by the "path" argument in a SubsamplingScaleImageView, filled by a
 * LoadImageTask that also sets loadedImage and imageWidth/imageHeight and starts face detection.
 * Detected rectangles arrive in onResult, and showNextFace steps through them, zooming the view
 * onto each. The faces, the next-face index and the view's zoom state are saved in
 * onSaveInstanceState and restored in onCreate. Load failures from the task or from the view swap
 * the photo for an error view.
 */
package com.evbeto.android.camera.review;

import android.annotation.TargetApi;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbeto.android.camera.R;
import com.evbeto.android.camera.ResultCallback;
import com.evbeto.android.camera.params.FaceDetectionResult;
import com.evbeto.android.camera.events.FaceEvent;
import com.evbeto.android.camera.events.ModeEvent;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.exposure.DecodeResult;
import com.evbeto.android.corecamera.model.storage.StoragePaths;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/*
 * Review Fragment
 * 
 * Shows a photo, or an error view when it cannot be loaded,
 * and zooms to the faces detected in it.
 */

public final class ReviewFragment extends Fragment implements SubsamplingScaleImageView.OnImageEventListener, ResultCallback {
	
   // Management
   private LoadImageTask loadTask = null;
   
   // Start up data
   String imagePath;
   /**
    * Set by LoadImageTask to the thumbnail result if one decoded, else to the sampled decode; its
    * width and height are the coordinate space showNextFace zooms in.
    */
   DecodeResult loadedImage;
   int imageWidth, imageHeight;

   // Display state
   GestureDetector gestureDetector;
   /**
    * Null until face detection reports at least one rectangle, since onResult ignores empty
    * results, so when non-null index 0 is valid.
    */
   private Rect[] faces = null;
   /**
    * Index of the face showNextFace zooms to next, kept in [0, faces.length).
    */
   private int currentFace = 0;
   /**
    * Zoom and center from a previous instance, passed to the view with each image; null on a first
    * start.
    */
   ImageViewState photoViewState = null;
   
   @Override
   public final void onSaveInstanceState(Bundle args) {
      super.onSaveInstanceState(args);
      
      // Pass faces rectangles and other information for a later re-creation
      args.putParcelableArray("faces", faces);
      args.putInt("current_face", currentFace);
      // Stores the view's current zoom and center so a re-created fragment reopens at the same
      // spot.
      args.putSerializable("photoViewState", ((SubsamplingScaleImageView)getView().findViewById(R.id.pvPhotoView)).getState());
   }
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Get faces rectangles and other information from the previous review state
      if(savedInstanceState != null) {
         // A null array means no faces had been detected. A missing index reads as 0. An array
         // read back from a parcel is a Parcelable[], so its items are copied into a Rect[].
         Parcelable[] faces = savedInstanceState.getParcelableArray("faces");
         this.faces = faces == null ? null : Arrays.copyOf(faces, faces.length, Rect[].class);
         this.currentFace = savedInstanceState.getInt("current_face");
         this.photoViewState = (ImageViewState)savedInstanceState.getSerializable("photoViewState");
      }
   }
   
   @Override
   public final void onDestroyView() {
      // Cancelling lets the task's isCancelled checks stop it from publishing into a view that is
      // going away.
      if(loadTask != null) loadTask.cancel(true);
      super.onDestroyView();
   }
   
   public final static void postTapEvent() {
      EventBus.getDefault().post(new ModeEvent());
   }
   
   public final Uri findRawUri() {
      String name = getImagePath();
      String nameLower = name.toLowerCase(Locale.ENGLISH);
      // Example: "IMG_1.JPG" matches case-insensitively, then "IMG_1.DNG" and "IMG_1.dng" are
      // tried in that order; the first that exists is returned, otherwise null.
      if((nameLower.endsWith(".jpg") || nameLower.endsWith(".jpeg") || nameLower.endsWith(".png")) && name.lastIndexOf(".")!=-1) {
         String nameBase = name.substring(0, name.lastIndexOf("."));
         String rawUpperCase = nameBase+".DNG";
         String rawLowerCase = nameBase+".dng";
         Uri rawUri = Uri.parse(rawUpperCase);
         Uri rawUri2 = Uri.parse(rawLowerCase);
         File f = StoragePaths.getFileFromUri(getActivity(), rawUri);
         if(f != null && f.exists()) return rawUri;
         f = StoragePaths.getFileFromUri(getActivity(), rawUri2);
         if(f != null && f.exists()) return rawUri2;
      }
      return null;
   }
   
   public final String getImagePath() {
      return getArguments().getString("path");
   }
   
   public final boolean hasFaces() {
      return faces!=null;
   }
   
   @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Get the view, setup SubsamplingScaleImageView
      View view = inflater.inflate(R.layout.fragment_review_dialog, container, false);
      SubsamplingScaleImageView image = (SubsamplingScaleImageView)view.findViewById(R.id.pvPhotoView);
      image.setOnImageEventListener(this);
      image.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
      
      // Setup gestures
      gestureDetector = new GestureDetector(getActivity(), new ReviewGestureListener(this));
      // gestureDetector is assigned on the line before, so it exists before any touch reaches the
      // listener.
      image.setOnTouchListener(ReviewTouchListener.create(this));
      
      image.setExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      
      // Load image path
      this.imagePath = getArguments().getString("path");
      if(imagePath != null) {
         // Load image at thread
         this.loadTask = new LoadImageTask(this);
         LoadParams params = new LoadParams(this);
         params.path = imagePath;
         params.view = image;
         // When canRunParallel is true the task runs on the thread pool; otherwise execute's
         // default executor is used.
         if(DisplayUtils.canRunParallel()) {
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
         } else {
            this.loadTask.execute(params);
         }
      }
      return view;
   }
   
   public final void showNextFace() {
      if(faces != null && getView() != null) {
         // Pick the current face
         FaceEvent event = new FaceEvent();
         event.face = faces[currentFace];
         EventBus.getDefault().post(event);
         
         // Advance to the next face, wrapping around
         currentFace++;
         // Wraps so that with 3 faces the index runs 0, 1, 2, 0.
         if(currentFace == faces.length) {
            currentFace = 0;
         }
         
         // Zoom in zone
         SubsamplingScaleImageView image = (SubsamplingScaleImageView)getView().findViewById(R.id.pvPhotoView);
         if(loadedImage != null && event.face != null) {
            // Maps face rectangles from the bitmap detection ran on into loadedImage's
            // coordinates. Example: loadedImage 4000x3000 and imageWidth 1000 give scale 4; a
            // 100x150 face centered at (500,400) gives zoom levels 4000/400 = 10 and 3000/600 = 5,
            // and center (2000,1600).
            float scale = (float)loadedImage.width/(float)this.imageWidth;
            
            // Zoom level at which the face fills the view
            float zoomLevelX = loadedImage.width/(event.face.width()*scale);
            float zoomLevelY = loadedImage.height/(event.face.height()*scale);
            
            // Image coordinates in resized image
            float x = event.face.exactCenterX()*scale;
            float y = event.face.exactCenterY()*scale;
            PointF point = new PointF(x, y);
            
            // Animate to the face
            image.animateScaleAndCenter(Math.min(zoomLevelX, zoomLevelY), point).start();
         }
      }
   }

   @Override
   public final void onImageLoadError(Exception e) {
      showLoadError();
   }

   @Override
   public final void onPreviewLoadError(Exception e) {
      showLoadError();
   }

   @Override
   public final void onReady() {
   }

   @Override
   public final void onImageLoaded() {
   }

   @Override
   public final void onTileLoadError(Exception e) {
   }

   @Override
   public final void onPreviewReleased() {
   }
   
   /**
    * Hides the photo and shows the error text, and does nothing once the view is gone.
    */
   final void showLoadError() {
      if(getView() != null) {
         getView().findViewById(R.id.pvPhotoView).setVisibility(View.GONE);
         getView().findViewById(R.id.tPhotoViewError).setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onResult(FaceDetectionResult result) {
      // An empty result keeps the earlier faces; the event tells listeners that faces are ready.
      if(result.rects.length != 0) {
         this.faces = result.rects;
         EventBus.getDefault().post(new ReviewImageEvent(this));
      }
   }

}
