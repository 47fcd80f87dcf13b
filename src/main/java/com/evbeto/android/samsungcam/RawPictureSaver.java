/*
 * Handles the raw image callback of one shot. When raw was enabled for that shot, it reads a file
 * path from the delivered bytes and copies the matching file from the camera folder into app
 * storage under the name chosen in takePicture. It then adds the copy to the gallery and deletes
 * the source. A counter shared with SamsungCamera is raised while a copy runs and lowered
 * afterwards, so getPendingWriteCount reports the copies still in progress.
 */
package com.evbeto.android.samsungcam;

import android.content.Context;
import android.util.Log;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.samsung.android.camera.core.SemCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class RawPictureSaver implements SemCamera.PictureCallback {
    /**
     * Fixed for each shot; when false the callback ignores the delivered data.
     */
    private final boolean rawEnabled;
    /**
     * Destination name taken from RawCaptureSettings.getRawPath; it is null if no filename was
     * set.
     */
    private final String saveName;
    private Context context;
    private AtomicInteger pendingSaves;

    public RawPictureSaver(Context context, boolean rawEnabled, String path, AtomicInteger pendingRawSaves) {
        this.context = context;
        this.rawEnabled = rawEnabled;
        this.saveName = path;
        this.pendingSaves = pendingRawSaves;
    }

    // The camera delivers the path of the written raw file; it is copied into app storage and removed.
    public final void onPictureTaken(byte[] data, SemCamera camera) {
        Log.e("Camera.Compat.SecCamera", "onPictureTaken() - raw");
        if (this.rawEnabled) {
            Log.e("Camera.Compat.SecCamera", "raw is enabled on callback");
            if (data != null) {
                // The bytes are decoded with the platform charset and trimmed. trim drops leading
                // and trailing characters up to U+0020, NUL included, so padding left in the
                // buffer is removed.
                File rawPathFile = new File(new String(data).trim());
                Log.e("Camera.Compat.SecCamera", "rawPath = " + rawPathFile.toString());
                // Only the file name of the delivered path is kept, and it is looked up in the
                // fixed camera folder; if that file is missing the callback ends without doing
                // anything.
                File rawFile = new File("/sdcard/DCIM/Camera/", rawPathFile.getName());
                Log.e("Camera.Compat.SecCamera", "rawFile = " + rawFile.toString());
                if (rawFile.exists()) {
                    Log.e("Camera.Compat.SecCamera", "raw file exists");
                    FileInputStream inStream = null;
                    try {
                        inStream = new FileInputStream(rawFile);
                        // The count is raised only after the source has opened, so a failed open
                        // of the source leaves it unchanged.
                        this.pendingSaves.incrementAndGet();
                        StorageFile storage = StorageFile.fromPath(this.context, this.saveName);
                        OutputStream outStream = storage.openOutputStream(this.context);
                        long bytesCopied = 0;
                        try {
                            // A failed or empty copy leaves bytesCopied at 0. That blocks both the
                            // delete and the gallery entry, so the source file is kept.
                            bytesCopied = AndroidUtils.copy(inStream, outStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The copy counts as saved only once the output has closed without error.
                        boolean streamClosed = false;
                        try {
                            outStream.close();
                            streamClosed = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            inStream.close();
                            // The delete is reached only if closing the input did not throw and
                            // the copy was saved.
                            if (bytesCopied > 0 && streamClosed) {
                                rawFile.delete();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bytesCopied > 0 && streamClosed) {
                            DisplayUtils.addToGallery(this.context, storage);
                            Log.e("Camera.Compat.SecCamera", "raw file written");
                        }
                        // Lowered on every path that got past the copy, whether or not the save
                        // succeeded.
                        this.pendingSaves.decrementAndGet();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // The output could not be opened: the input is closed and the count lowered.
                        if (inStream != null) {
                            try {
                                inStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                            this.pendingSaves.decrementAndGet();
                        }
                    }
                }
            }
        }
    }
}
