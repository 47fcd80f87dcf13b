/*
 * Holds the state shared with a background render task. submitFrame copies each camera frame into
 * frameData under frameLock and releases frameAvailable. computeHistograms reduces yuvData to
 * 64-bin counts, and drawHistogram paints those counts onto a given canvas. onDraw only copies
 * cachedBitmap, under drawLock, while rendering is set. frameWidth and frameHeight must describe
 * the current frame before computeHistograms runs, since they drive every index into yuvData and
 * rgbBuffer.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.evbeto.android.corecamera.utils.ImageProcessing;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

/**
 * Renders a histogram of YUV preview frames, either one per RGB channel or
 * one for the luminance. The histogram is computed and rendered on a worker
 * thread into an offscreen bitmap, which onDraw() copies to the screen.
 */
public class HistogramDisplay extends View {

     // Constants
     private static int fillAlpha = 187;
     /**
      * 256 byte values over 64 bins puts four adjacent values in each bin. The folding loops step
      * by four, so the arrays sized here must hold exactly 64 entries.
      */
     private static int binCount = 64;

     // Paints
     private Paint backgroundPaint;
     private Paint gridPaint;
     private Paint redStrokePaint;
     private Paint redFillPaint;
     private Paint greenStrokePaint;
     private Paint greenFillPaint;
     private Paint blueStrokePaint;
     private Paint blueFillPaint;
     private Paint lumaStrokePaint;
     private Paint lumaFillPaint;
     private Paint bitmapPaint;

     // Path
     private Path path;

     // Worker thread
     private Runnable renderTask = new HistogramWorker(this);
     /**
      * A Thread can be started only once, so startRendering builds a new one after the previous
      * thread has terminated.
      */
     private Thread renderThread;

     // Frame buffer and actual data
     final Semaphore frameAvailable = new Semaphore(0, true);
     /**
      * drawLock keeps onDraw from reading cachedBitmap while it is being replaced; frameLock
      * serialises access to frameData.
      */
     final Object drawLock = new Object();
     final Object frameLock = new Object();
     byte[] frameData;
     /**
      * initPaints leaves yuvData and rgbBuffer null, so both must be assigned and sized for the
      * frame before computeHistograms is called.
      */
     byte[] yuvData;
     int[] rgbBuffer;
     private int[] redBins;
     private int[] greenBins;
     private int[] blueBins;
     private int[] lumaBins;
     /**
      * A single 256-entry scratch table is reused for every curve and cleared at each use, so two
      * histogram computations must not run at once.
      */
     private int[] histogram256;
     /**
      * These maxima skip bin 0 and divide every bar height in drawHistogram.
      */
     private double maxRed;
     private double maxGreen;
     private double maxBlue;
     private double maxLuma;

     // Frame size
     int frameWidth;
     int frameHeight;

     // Display cached offscreen buffers
     Bitmap frameBitmap;
     Bitmap cachedBitmap;

     // State
     private int displayMode;
     private int gridMode;
     /**
      * Package-visible flag, set and cleared by startRendering and stopRendering and read by
      * onDraw.
      */
     boolean rendering;

     // Constructors
     public HistogramDisplay(Context context) {
          super(context);
          initPaints();
     }

     public HistogramDisplay(Context context, AttributeSet attrs) {
          super(context, attrs);
          initPaints();
     }

     /**
      * Under UNSPECIFIED the size stays 0, because the view has no content size of its own.
      */
     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          // Parse layout spec for width
          int viewWidth = 0;
          int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
          int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

          if (widthSpecMode == MeasureSpec.EXACTLY) {
               // Must be this size
               viewWidth = widthSpecSize;
          } else if (widthSpecMode == MeasureSpec.AT_MOST) {
               // No preferred size: as big as allowed
               viewWidth = widthSpecSize;
          }

          // Parse layout spec for height
          int viewHeight = 0;
          int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
          int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

          if (heightSpecMode == MeasureSpec.EXACTLY) {
               // Must be this size
               viewHeight = heightSpecSize;
          } else if (heightSpecMode == MeasureSpec.AT_MOST) {
               // No preferred size: as big as allowed
               viewHeight = heightSpecSize;
          }

          // Save the dimensions
          setMeasuredDimension(viewWidth, viewHeight);
     }

     // Initialization

     @SuppressWarnings("deprecation")
     private void initPaints() {
          // Besides the paints, this allocates the bin arrays and resets both modes, so both
          // constructors reach the same starting state.
          gridPaint = new Paint();
          gridPaint.setStyle(Paint.Style.STROKE);
          gridPaint.setColor(getResources().getColor(R.color.preference_accent));
          gridPaint.setTextSize(25);
          gridPaint.setAlpha(127);
          redFillPaint = new Paint();
          redFillPaint.setStyle(Paint.Style.FILL);
          redFillPaint.setColor(Color.RED);
          // fillAlpha 187 of 255 leaves the fills about 73% opaque, so overlapping curves and the
          // grid stay visible.
          redFillPaint.setAlpha(fillAlpha);
          redFillPaint.setTextSize(25);
          redStrokePaint = new Paint();
          redStrokePaint.setStyle(Paint.Style.STROKE);
          redStrokePaint.setColor(Color.RED);
          redStrokePaint.setStrokeWidth(2);
          greenFillPaint = new Paint();
          greenFillPaint.setStyle(Paint.Style.FILL);
          greenFillPaint.setColor(Color.GREEN);
          greenFillPaint.setAlpha(fillAlpha);
          greenFillPaint.setTextSize(25);
          greenStrokePaint = new Paint();
          greenStrokePaint.setStyle(Paint.Style.STROKE);
          greenStrokePaint.setColor(Color.GREEN);
          greenStrokePaint.setStrokeWidth(2);
          blueFillPaint = new Paint();
          blueFillPaint.setStyle(Paint.Style.FILL);
          blueFillPaint.setColor(Color.BLUE);
          blueFillPaint.setAlpha(fillAlpha);
          blueFillPaint.setTextSize(25);
          blueStrokePaint = new Paint();
          blueStrokePaint.setStyle(Paint.Style.STROKE);
          blueStrokePaint.setColor(Color.BLUE);
          blueStrokePaint.setStrokeWidth(2);
          lumaFillPaint = new Paint();
          lumaFillPaint.setStyle(Paint.Style.FILL);
          lumaFillPaint.setColor(getResources().getColor(R.color.preference_accent));
          lumaFillPaint.setAlpha(fillAlpha);
          lumaFillPaint.setTextSize(25);
          lumaStrokePaint = new Paint();
          lumaStrokePaint.setStyle(Paint.Style.STROKE);
          lumaStrokePaint.setColor(getResources().getColor(R.color.preference_accent));
          lumaStrokePaint.setStrokeWidth(2);
          backgroundPaint = new Paint();
          backgroundPaint.setStyle(Paint.Style.FILL);
          backgroundPaint.setColor(Color.BLACK);
          backgroundPaint.setAlpha(fillAlpha);
          path = new Path();
          bitmapPaint = new Paint();
          // SRC copies the bitmap's pixels, alpha included, instead of blending them with what is
          // already on the canvas.
          bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
          yuvData = null;
          rgbBuffer = null;
          histogram256 = new int[256];
          redBins = new int[binCount];
          greenBins = new int[binCount];
          blueBins = new int[binCount];
          lumaBins = new int[binCount];
          rendering = false;
          displayMode = 0;
          gridMode = 0;
     }

     // Interface to start and stop rendering

     public final void startRendering()
     {
          // This guard keeps repeated calls from creating or starting more threads.
          if (!rendering) {
               rendering = true;

               // create a new Thread if not done already
               if (renderThread == null || renderThread.getState() == Thread.State.TERMINATED) {
                    renderThread = new Thread(renderTask);
               }

               // After a quick stopRendering/startRendering pair, the old thread may still be
               // alive, neither NEW nor TERMINATED; it is then left as is and only the flag is set
               // again.
               if (renderThread.getState() == Thread.State.NEW) {
                    renderThread.start();
               }
          }
     }

     public final void stopRendering()
     {
          // This only clears the flag; it neither interrupts nor waits for the render thread.
          rendering = false;
     }

     public final boolean isRendering()
     {
          return rendering;
     }

     public final void submitFrame(byte[] data) {
          synchronized (frameLock) {
               // While a frame is pending, newer frames are dropped, so a slow consumer always
               // gets the oldest unconsumed frame, never a queue.
               if (frameAvailable.availablePermits()==0)
               {
                    // Get the frame
                    if (frameData == null || frameData.length != data.length) frameData = new byte[data.length];
                    // The frame is copied so the caller can reuse its buffer as soon as this
                    // returns.
                    System.arraycopy(data, 0, frameData, 0, data.length);
                    // Release semaphore
                    frameAvailable.release();
               }
          }
     }

     // Compute histograms
     public final void computeHistograms()
     {
          // Compute histogram
          if (displayMode == 0) {
               // Transform fast
               ImageProcessing.YUVtoARGBQuarter(yuvData, frameWidth, frameHeight, rgbBuffer);
               // Extract all histograms
               computeChannelHistogram(rgbBuffer, redBins, frameWidth/4, frameHeight/4, 0);
               // For a 640×480 frame the channel pass covers 160×120 = 19200 rgbBuffer entries,
               // and computeChannelHistogram samples every fourth one, 4800 in all.
               computeChannelHistogram(rgbBuffer, greenBins, frameWidth / 4, frameHeight / 4, 1);
               computeChannelHistogram(rgbBuffer, blueBins, frameWidth / 4, frameHeight / 4, 2);
               // Compute max
               maxRed = 0;
               maxGreen = 0;
               maxBlue = 0;
               // From bin 1, as for the luma below: bin 0 is never drawn.
               for (int i = 1; i < binCount; i++) {
                    maxRed = Math.max(maxRed, redBins[i]);
                    maxGreen = Math.max(maxGreen, greenBins[i]);
                    maxBlue = Math.max(maxBlue, blueBins[i]);
               }
          } else {
               // Extract the bins from the Y plane of the YUV frame
               final byte[] yuvFragment = yuvData;
               // Local aliases of the fields, read for the whole pass.
               final int[] resultFragment = lumaBins;
               final int bufWidth = frameWidth;
               final int bufHeight = frameHeight;

               // Count values
               int[] L = histogram256;

               // The scratch table still holds counts from the previous curve, so it must be
               // cleared first.
               Arrays.fill(L, 0);

               // Sample every fourth pixel of every fourth row
               for (int y = 0; y < bufHeight; y += 4) {
                    // p is the start of row y. Only the first width×height bytes are read; for
                    // 640×480 that gives 120 rows × 160 samples = 19200 values.
                    int p = y * bufWidth;
                    for (int x = 0; x < bufWidth; x+=4) {
                         int byteValue = yuvFragment[x + p] & 0xff;
                         ++L[byteValue];
                    }
               }

               // Normalize
               int pointer = 0;
               // i runs 0, 4, …, 252, filling bins 0..63. The last bin sums L[252..255], so all
               // 256 values are counted.
               for (int i = 0; i<255; i+=4, pointer++)
               {
                   resultFragment[pointer] = L[i]+L[i+1]+L[i+2]+L[i+3];
               }

               // Compute max
               maxLuma = 0;
               for (int i = 1; i < binCount; i++) {
                    maxLuma = Math.max(maxLuma, lumaBins[i]);
               }
          }
     }

     /**
      * Draws the grid and the histogram onto the given canvas.
      */
     public final void drawHistogram(Canvas canvas)
     {
          // The SRC clear resets every pixel to fully transparent, so curves from the previous
          // frame do not pile up.
          canvas.drawColor(0, PorterDuff.Mode.SRC);
          // Get current size
          final int width = getWidth();
          final int height = getHeight();
          // Compute space between bins
          final float xDelta = (float) width / binCount;
          // Draw the grid
          if (gridMode == 1) {
               // In grid mode 1 a translucent black backdrop goes down first, then four vertical
               // lines split the width into fifths.
               canvas.drawRect(0, 0, width, height, backgroundPaint);
               canvas.drawLine(width / 5.0F, 0, width / 5.0F, height, gridPaint);
               canvas.drawLine(2 * width / 5.0F, 0, 2 * width / 5.0F, height, gridPaint);
               canvas.drawLine(3 * width / 5.0F, 0, 3 * width / 5.0F, height, gridPaint);
               canvas.drawLine(4 * width / 5.0F, 0, 4 * width / 5.0F, height, gridPaint);
          }
          // Draw the histogram
          if (displayMode == 0) {
               // Draw the red histogram line
               path.reset();
               // Each channel takes a third of the height
               final float sectionHeight = height / 3;
               // height / 3 is integer division, so a height of 301 gives sections of 100 pixels.
               // The red band runs from 0 down to its baseline at sectionHeight.
               float pathStart, pathHeight = sectionHeight;
               float currentX = 0;
               for (int i = 1 ; i < binCount; i++) {
                    // A bin equal to maxRed reaches y = 0, and half of it reaches y = 50 when the
                    // height is 300. Bin i sits at x = (i-1)·xDelta, so bin 63 lands at 62·xDelta.
                    pathStart = pathHeight - Math.min(pathHeight, (float) redBins[i] / (float) maxRed *pathHeight);
                    if (i == 1) {
                         path.moveTo(currentX, pathStart);
                    } else {
                         path.lineTo(currentX, pathStart);
                    }
                    currentX += xDelta;
               }
               // Dropping to the baseline at both edges and closing the path turns the curve into
               // a filled area.
               path.lineTo(width, pathHeight);
               path.lineTo(0, pathHeight);
               path.close();
               canvas.drawPath(path, redFillPaint);
               canvas.drawPath(path, redStrokePaint);
               // Draw the green histogram line
               path.reset();
               // The green baseline sits at two thirds of the height, and its peaks rise at most
               // pathHeight/2, which is one section.
               pathHeight = height / 3 * 2;
               currentX = 0;
               for (int i = 1 ; i < binCount; i++) {
                    pathStart = pathHeight - Math.min(pathHeight/2, (float) greenBins[i] / (float) maxGreen * pathHeight/2);
                    if (i == 1) {
                         path.moveTo(currentX, pathStart);
                    } else {
                         path.lineTo(currentX, pathStart);
                    }
                    currentX += xDelta;
               }
               path.lineTo(width, pathHeight);
               path.lineTo(0, pathHeight);
               path.close();
               canvas.drawPath(path, greenFillPaint);
               canvas.drawPath(path, greenStrokePaint);
               // Draw the blue histogram line
               path.reset();
               // The blue band rests on the bottom edge and is clamped to one section height.
               pathHeight = height;
               currentX = 0;
               for (int i = 1 ; i < binCount; i++) {
                    pathStart = pathHeight - Math.min(sectionHeight, (float) blueBins[i] / (float) maxBlue * sectionHeight);
                    if (i == 1) {
                         path.moveTo(currentX, pathStart);
                    } else {
                         path.lineTo(currentX, pathStart);
                    }
                    currentX += xDelta;
               }
               path.lineTo(width, pathHeight);
               path.lineTo(0, pathHeight);
               path.close();
               canvas.drawPath(path, blueFillPaint);
               canvas.drawPath(path, blueStrokePaint);
               // These lines separate the three bands at one and two thirds of the height.
               canvas.drawLine(0, sectionHeight, width, sectionHeight, gridPaint);
               canvas.drawLine(0, height / 3 * 2, width, height / 3 * 2, gridPaint);
          } else {
               // Draw the luma histogram line
               path.reset();
               float pathStart;
               float pathHeight = (float) height;
               float currentX = 0;
               for (int i = 1 ; i < binCount; i++) {
                    // The luma curve uses the full height, with its baseline at the bottom edge.
                    pathStart = pathHeight - Math.min(pathHeight, (float) lumaBins[i] / (float) maxLuma * pathHeight);
                    if (i == 1) {
                         path.moveTo(currentX, pathStart);
                    } else {
                         path.lineTo(currentX, pathStart);
                    }
                    currentX += xDelta;
               }
               path.lineTo(width, pathHeight);
               path.lineTo(0, pathHeight);
               path.close();
               canvas.drawPath(path, lumaFillPaint);
               canvas.drawPath(path, lumaStrokePaint);
          }
     }

     @Override
     protected void onDraw(Canvas canvas)
     {
          // Draw the cached bitmap to the screen
          if (rendering && cachedBitmap != null) {
               // Holding drawLock keeps cachedBitmap from being replaced halfway through the copy.
               synchronized (drawLock) {
                    canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);
               }
          }
          super.onDraw(canvas);
     }

     /**
      * colShift 0, 1 and 2 read bits 16–23, 8–15 and 0–7 of each packed ARGB int. Every fourth
      * index of the flat array is sampled, and the 256 counts are folded into 64 bins in result.
      */
     private void computeChannelHistogram(final int[] pixels, final int[] result, final int width, final int height, final int colShift) {

          final int size = width * height;
          final int[] resultFragment = result;

          // Count values
          int[] L = histogram256;

          Arrays.fill(L, 0);

          if (colShift == 0) {
               // Red channel, every fourth pixel
               for (int i = 0; i < size; i += 4) {
                    int byteValue = (pixels[i] >> 16) & 0xff;
                    ++L[byteValue];
               }
          } else if (colShift == 1) {
               // Green channel, every fourth pixel
               for (int i = 0; i < size; i += 4) {
                    int byteValue = (pixels[i] >> 8) & 0xff;
                    ++L[byteValue];
               }
          } else {
               // Blue channel, every fourth pixel
               for (int i = 0; i < size; i += 4) {
                    int byteValue = pixels[i] & 0xff;
                    ++L[byteValue];
               }
          }

          // Normalize
          int pointer = 0;
          // The same fold as for luma: four neighbouring values per bin, 64 bins in total.
          for (int i = 0; i<255; i+=4, pointer++)
          {
            resultFragment[pointer] = L[i]+L[i+1]+L[i+2]+L[i+3];
          }
     }


     // Getters/Setters
     public final void setDisplayMode(int mode) {
          // 0 selects the three RGB curves and any other value selects luma. computeHistograms and
          // drawHistogram each read the mode when they run.
          displayMode = mode;
     }

     /**
      * Only value 1 draws the backdrop and grid lines.
      */
     public final void setGridMode(int mode) {
          gridMode = mode;
     }

     public final void setFrameWidth(int width) {
          // This must match the layout of the frames passed to yuvData, since it sets the row
          // stride in the luma pass.
          this.frameWidth = width;
     }

     public final void setFrameHeight(int height) {
          this.frameHeight = height;
     }
}
