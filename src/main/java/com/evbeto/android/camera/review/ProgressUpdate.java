/*
 * Builds the thumbnail-stage update from the view and path of params[0] plus the bitmap and size
 * of fragment.loadedImage, so fragment.loadedImage must be non-null when it is constructed.
 */
package com.evbeto.android.camera.review;

final class ProgressUpdate extends LoadParams {
   
   final LoadImageTask task;
   final LoadParams[] params;
   
   ProgressUpdate(LoadImageTask task, LoadParams[] params) {
      super(task.fragment);
      this.task = task;
      this.params = params;
      this.view = params[0].view;
      this.path = params[0].path;
      this.bitmap = task.fragment.loadedImage.bitmap;
      this.width = task.fragment.loadedImage.width;
      this.height = task.fragment.loadedImage.height;
      this.state = LoadParams.STATE_THUMBNAIL_READY;
   }

}
