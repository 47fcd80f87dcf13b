/*
 * Finds up to six faces in a bitmap with Android's FaceDetector and reports each as a rectangle,
 * sorted with RectCenterXComparator, to an optional callback. detectFaces runs synchronously on
 * the caller's thread. When needed, it first converts the bitmap to RGB_565 and replaces the
 * stored bitmap with the copy. Nothing is reported when the bitmap is null or cannot be converted.
 */
package com.evbeto.android.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.evbeto.android.camera.params.FaceDetectionResult;

import java.util.Arrays;

public final class FaceDetectionTask {
	
	private Bitmap bitmap;
	private ResultCallback listener;
	
	public FaceDetectionTask(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public FaceDetectionTask setListener(ResultCallback listener) {
		this.listener = listener;
		return this;
	}
	
	public void detectFaces() {
		if (bitmap != null) {
			// The detector is sized from the original bitmap; the RGB_565 copy keeps the same
			// width and height, so the sizes still match.
			final FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 6);
			final FaceDetector.Face[] faces = new FaceDetector.Face[6];
			
			// FaceDetector only accepts RGB_565 bitmaps
			if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
				bitmap = copyToConfig(bitmap, Bitmap.Config.RGB_565);
			}
			
			if (bitmap != null) {	
				final int detectedFaces = detector.findFaces(bitmap, faces);
				
				FaceDetectionResult result = new FaceDetectionResult();
				// Only the first detectedFaces entries of faces are filled, so the result array is
				// sized to that count. Zero faces gives an empty array, and the listener is still
				// called.
				result.rects = new Rect[detectedFaces];
				for (int i = 0; i < detectedFaces; i++) {
					PointF midPoint = new PointF();
					faces[i].getMidPoint(midPoint);
					float eyesDistance = faces[i].eyesDistance();
					
					// Each box extends 1.4 eye distances on each side of the midpoint horizontally
					// and 3.6 vertically. For example, eyes 50 px apart at (200, 300) give
					// Rect(130, 120, 270, 480).
					result.rects[i] = new Rect(
						(int) (midPoint.x - 1.4 * eyesDistance), 
						(int) (midPoint.y - 3.6 * eyesDistance), 
						(int) (midPoint.x + 1.4 * eyesDistance),
						(int) (midPoint.y + 3.6 * eyesDistance)
					);
				}
				
				Arrays.sort(result.rects, RectCenterXComparator.getInstance());
				
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}
    }
	
	/**
	 * Draws the original into a new bitmap of the target config. It returns null if creating or
	 * drawing throws a RuntimeException, and detectFaces then reports nothing.
	 */
	private static Bitmap copyToConfig(final Bitmap original, Bitmap.Config targetConfig) {
		Bitmap result = null;
		
		try {
			result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), targetConfig);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			canvas.drawBitmap(original, 0, 0, paint);
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}	
}
