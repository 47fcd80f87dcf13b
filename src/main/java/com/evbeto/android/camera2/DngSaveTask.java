/*
 * Writes the bytes in data to the storage file named by path and then adds that file to the
 * gallery; context, path and data must be set before run is called.
 */
package com.evbeto.android.camera2;

import android.content.Context;
import android.util.Log;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class DngSaveTask implements Runnable {

    public Context context;
    public String path;
    public byte[] data;
    public boolean compress;

    @Override
    public final void run() {

        final StorageFile dngFile = StorageFile.fromPath(context, path);
        OutputStream outputStream = null;
        try {
            // The stream is closed before addToGallery runs; on an IOException the catch below
            // closes it, while a FileNotFoundException is only printed.
            outputStream = dngFile.openOutputStream(context);
            outputStream.write(this.data);
            outputStream.close();
            DisplayUtils.addToGallery(context, dngFile);
            Log.e("KAMERA2", "DNG");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
