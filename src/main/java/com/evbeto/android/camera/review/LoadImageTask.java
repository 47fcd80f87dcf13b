/*
 * Loads one photo for ReviewFragment off the UI thread in two stages: the EXIF thumbnail as a
 * quick preview, then a decode sampled to the screen size that also feeds face detection. Results
 * travel through fragment.loadedImage and publishProgress, and onProgressUpdate hands them to the
 * view on the UI thread. Only params[0] is read. isCancelled is checked before each stage and each
 * publish, so cancelling from onDestroyView stops the task at the next check.
 */
package com.evbeto.android.camera.review;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.evbeto.android.camera.FaceDetectionTask;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera2.CameraUtils;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.exposure.DecodeResult;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import java.io.IOException;

final class LoadImageTask extends AsyncTask<LoadParams, LoadParams, Void> {

   final ReviewFragment fragment;

   LoadImageTask(ReviewFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   protected final Void doInBackground(LoadParams... params) {
      return loadImage(params);
   }
   
   @Override
   protected final void onProgressUpdate(LoadParams... values) {
      LoadParams progress = values[0];
      if(progress != null) {
         Log.e("Gallery", "Progress: " + progress.state + "(" + progress.path + ")");
         // Only these two states carry a bitmap to show; a PROCESSED update, sent when a thumbnail
         // is already on screen, only reaches the log.
         if(progress.state == LoadParams.STATE_THUMBNAIL_READY || progress.state == LoadParams.STATE_DECODED) {
            if(progress.view != null && progress.bitmap != null) {
               // The uri source is the full file, with the bitmap as its preview; the size
               // declared for it must be the full image's, which is why DecodedThumbnail reports
               // the full size rather than the thumbnail's.
               progress.view.setImage(ImageSource.uri(progress.path).dimensions(progress.width, progress.height), ImageSource.bitmap(progress.bitmap), fragment.photoViewState);
            }
         }
      }
   }
   
   private final Void loadImage(LoadParams... params) {
      // Sanity checks
      if(fragment.getActivity() == null) return null;
      
      // Do the loading
      fragment.loadedImage = null;
      if(!isCancelled()) {

         // Load thumbnail
         try {
            ExifInterface exif = new ExifInterface(Uri.parse(params[0].path).getPath());

            // Get the embedded thumbnail
            byte[] thumb = exif.getThumbnail();
            if(thumb != null) {
               // An undecodable thumbnail throws before loadedImage is assigned, and the catch
               // below lets the full decode still run.
               fragment.loadedImage = new DecodedThumbnail(this, thumb, exif, params);
            }
         } catch(IOException e) {
            e.printStackTrace();
         }
         
         // Notify thumbnail
         if(!isCancelled()) {
            if(fragment.loadedImage != null) {
               Log.e("Gallery", "Task: load (" + params[0].path + ")");
               // ProgressUpdate copies from fragment.loadedImage, which is non-null here.
               publishProgress(new ProgressUpdate(this, params));
            }
            
            // Decode full photo
            if(!isCancelled()) {
               
               // Decode in the background
               Context context = fragment.getActivity();
               WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
               Display display = wm.getDefaultDisplay();

               // Get screen size
               CameraSize sizeMpLimit = new CameraSize(display.getWidth(), display.getHeight());
               StorageFile file = StorageFile.fromPath(context, params[0].path);
               int maxSize = Math.min(sizeMpLimit.width, sizeMpLimit.height);
               // Example: a 1080x1920 display gives maxSize 1080 and a pixel limit of 2,073,600.
               DecodeResult loadedImage2 = DisplayUtils.decodeSampled(file, context, maxSize, sizeMpLimit.height*sizeMpLimit.width);
               if(loadedImage2 == null) {
                  // showLoadError touches views, so it is posted to the main thread.
                  CameraUtils.runOnMainThread(ShowErrorRunnable.create(fragment));
               } else {
  
                  // Decoded
                  params[0].width = loadedImage2.width;
                  params[0].height = loadedImage2.height;
                  // With a thumbnail already shown, the decoded bitmap is not handed to the view
                  // but still goes to face detection below.
                  if(fragment.loadedImage == null) {
                     // No thumbnail was shown, so show the decoded bitmap
                     params[0].bitmap = loadedImage2.bitmap;
                     params[0].state = LoadParams.STATE_DECODED;
                     fragment.loadedImage = loadedImage2;
                  } else {
                     params[0].state = LoadParams.STATE_PROCESSED;
                  }
  
                  // Notify decoded image
                  if(!isCancelled()) {
                     publishProgress(params[0]);
                     
                     // Start face detection
                     if((params[0].state == LoadParams.STATE_PROCESSED || params[0].state == LoadParams.STATE_DECODED) && loadedImage2.bitmap != null) {
                        // showNextFace scales face rectangles by loadedImage.width over these
                        // sizes.
                        fragment.imageWidth = loadedImage2.bitmap.getWidth();
                        fragment.imageHeight = loadedImage2.bitmap.getHeight();
                        FaceDetectionTask faces = new FaceDetectionTask(loadedImage2.bitmap)
                           .setListener(fragment);
                        faces.detectFaces();
                     }
                  }
               }
            }
         }
      }
      return null;
   }

}
