/*
 * When the RAW ImageReader reports an image, takes the newest one and waits up to 5000 ms for the
 * DngCreator that the capture callback queues on device.resultQueue. It then writes a DNG into
 * memory, tagged with the current location, EXIF orientation and a description. The bytes, the
 * target path and the compression flag go to device.saveDng as a DngSaveTask. Finally the image is
 * closed, a cleanup task is posted to the main thread, and the latch is counted down so a waiting
 * caller can continue.
 */
package com.evbeto.android.camera2;

import android.hardware.camera2.DngCreator;
import android.location.Location;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.evbeto.android.camera.compat.PictureListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ImageSaver implements ImageReader.OnImageAvailableListener {

    final Camera2Controller device;
    final PictureListener pictureListener;
    final RawData holder;
    final CountDownLatch latch;

    ImageSaver(Camera2Controller device, PictureListener pictureListener, RawData holder, CountDownLatch latch) {
        this.device = device;
        this.pictureListener = pictureListener;
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Log.e("Camera2DeviceCamera", "onImageAvailable()");
        // acquireLatestImage drops any older queued images, so only the newest one is written.
        Image image = imageReader.acquireLatestImage();
        DngCreator dngCreator = null;
        try {
            // wait for the capture result queued by the capture callback
            Object result = device.resultQueue.poll(5000, TimeUnit.MILLISECONDS);
            if (result instanceof DngCreator)
                dngCreator = (DngCreator) result;
        } catch (InterruptedException e) {
            // If the wait is interrupted, or nothing or a marker arrives within 5000 ms, dngCreator
            // stays null and the image is closed without saving.
            e.printStackTrace();
        }
        if (dngCreator != null) {
            try {
                String filePath = device.getParameters2().getFilePath();
                // The whole DNG is built in memory, and toByteArray copies it out before the
                // stream is closed.
                ByteArrayOutputStream dngOutputStream = new ByteArrayOutputStream();
                Location location = device.getParameters2().getLocation();
                if (location != null) {
                    dngCreator.setLocation(location);
                }
                dngCreator.setOrientation(CameraUtils.orientationToExif(device.getParameters2().getOrientation()));
                dngCreator.setDescription("Camera FV-5");
                dngCreator.writeImage(dngOutputStream, image);
                DngSaveTask saveTask = new DngSaveTask();
                saveTask.compress = device.getParameters2().isRawCompressionEnabled();
                saveTask.data = dngOutputStream.toByteArray();
                saveTask.path = filePath;
                saveTask.context = device.context;
                device.saveDng(saveTask);
                dngOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closed once after writing, whether or not an IOException occurred.
            dngCreator.close();
        }
        image.close();
        CameraUtils.runOnMainThread(new ImageSaveCleanupTask(this));
        // Counting down last means a waiter resumes only after the image is closed and the cleanup
        // task is posted.
        latch.countDown();
    }
}
