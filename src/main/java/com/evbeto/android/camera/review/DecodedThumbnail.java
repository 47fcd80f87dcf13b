package com.evbeto.android.camera.review;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.exposure.DecodeResult;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import java.io.IOException;

/**
 * The EXIF thumbnail turned upright, with width and height describing the full image in that same
 * orientation. Thumbnail bytes that do not decode throw an IOException.
 */
final class DecodedThumbnail extends DecodeResult {

   final LoadImageTask task;
   final byte[] bytes;
   final ExifInterface exif;
   final LoadParams[] params;
   
   DecodedThumbnail(LoadImageTask task, byte[] bytes, ExifInterface exif, LoadParams[] params) throws IOException {
      
      // Ensure task remains available
      this.task = task;
      
      // Copy data for later use
      this.bytes = bytes;
      this.exif = exif;
      this.params = params;
      
      // Decode
      this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      if(this.bitmap == null) throw new IOException("Undecodable thumbnail");
      Matrix matrix = new Matrix();
      
      // Handle rotation
      int orientation = DisplayUtils.parseExifInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION), 1);
      if(orientation != 1) {
         DisplayUtils.applyExifOrientation(matrix, orientation);
      }
      
      // Perform rotation
      if(!matrix.isIdentity()) {
         this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, false);
         Log.e("ReviewFragment", "Rotated thumbnail with matrix " + matrix);
      }
      
      // Take width/height from EXIF
      this.width = DisplayUtils.parseExifInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH), 0);
      this.height = DisplayUtils.parseExifInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH), 0);
      
      // Get size from file
      if(this.width == 0 || this.height == 0) {
         CameraSize size = DisplayUtils.getImageSize(StorageFile.fromPath(task.fragment.getActivity(), params[0].path), task.fragment.getActivity());
         this.width = size.width;
         this.height = size.height;
      }
      
      // Rotate width/height the same way as the thumbnail
      if(!matrix.isIdentity()) {
         // Mapping the size through the rotation swaps the sides for a quarter turn, and abs
         // removes the negative sign. For example, a pure 90° rotation maps (4000, 3000) to
         // (-3000, 4000), which gives 3000x4000.
         float buffer[] = new float[] { this.width, this.height }; 
         matrix.mapPoints(buffer);
         this.width = (int)Math.abs(buffer[0]);
         this.height = (int)Math.abs(buffer[1]);
      }
      
      this.state = LoadParams.STATE_THUMBNAIL_READY;
   }

}
