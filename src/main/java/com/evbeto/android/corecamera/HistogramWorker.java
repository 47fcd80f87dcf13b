package com.evbeto.android.corecamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evbeto.android.corecamera.utils.DeviceStateUtils;

/**
 * Background loop that turns the newest preview frame into a histogram bitmap for
 * HistogramDisplay.
 */
final class HistogramWorker implements Runnable {

    final HistogramDisplay display;

    HistogramWorker(HistogramDisplay histogramDisplay) {
        display = histogramDisplay;
    }

    @Override
    public final void run() {

        // The rendering flag is checked only between frames. Each pass blocks in acquire until a
        // frame is signalled.
        while (display.rendering) {
            try {

                display.frameAvailable.acquire();

                // Copy the latest frame data
                synchronized (display.frameLock) {

                    // Buffers are reallocated only when the frame size changes. rgbBuffer holds a
                    // frame scaled down 4x per axis, e.g. 640x480 gives 160x120 = 19200 ints.
                    if (display.yuvData == null || display.yuvData.length != display.frameData.length) {
                        display.yuvData = new byte[display.frameData.length];
                        display.rgbBuffer = new int[display.frameWidth * display.frameHeight / 4 / 4];
                    }

                    // The copy is taken under frameLock so the producer can overwrite frameData
                    // while the histograms are computed from yuvData.
                    System.arraycopy(display.frameData, 0, display.yuvData, 0, display.frameData.length);
                }

                // Compute the histograms
                display.computeHistograms();

                // A frame that comes before the view has a size is skipped
                if (display.getWidth() == 0 || display.getHeight() == 0) {
                    continue;
                }

                // Create an empty bitmap to draw into
                if (display.frameBitmap == null || display.frameBitmap.getWidth() != display.getWidth() || display.frameBitmap.getHeight() != display.getHeight()) {
                    display.frameBitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
                }

                // Render the histograms
                Canvas canvas = new Canvas(display.frameBitmap);
                display.drawHistogram(canvas);

                // Hand a copy of the bitmap to the drawing code
                synchronized (display.drawLock) {
                    // onDraw gets its own immutable copy, so it never reads frameBitmap while the
                    // next pass draws into it.
                    display.cachedBitmap = display.frameBitmap.copy(Bitmap.Config.ARGB_8888, false);
                }

                // Request a redraw, delayed when updates are throttled
                if (!DeviceStateUtils.shouldThrottle()) {
                    display.postInvalidate();
                } else {
                    // When throttled, the redraw is delayed by one second.
                    display.postInvalidateDelayed(1000);
                }

            } catch (InterruptedException ex) {
                // An interrupt does not end the loop. Only rendering turning false does.
                ex.printStackTrace();
            } catch (AssertionError ex) {
                ex.printStackTrace();
            }
        }

    }
}
