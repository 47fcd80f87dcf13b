/*
 * Opens a media file in an external viewer with ACTION_VIEW, and first maps a content URI to a
 * file URI when StoragePaths can resolve it. With no URI, it connects a MediaScannerConnection and
 * scans filePath. When the scan completes, it calls open again with the URI the scanner returned.
 * The scanner field is shared by the connect, scan and completion callbacks and is cleared after
 * each scan. The ResultCallback receives 0 when no activity can view the media and 1 when the scan
 * yields no URI.
 */
package com.evbeto.android.corecamera.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.evbeto.android.corecamera.model.storage.StoragePaths;

import java.io.File;

public final class MediaScanLauncher implements MediaScannerConnection.MediaScannerConnectionClient {

    private String filePath;

    private Context context;

    private Uri uri;

    private boolean isImage;

    /**
     * Optional, so it is null-checked before each use.
     */
    private ResultCallback callback;
    private MediaScannerConnection scanner;

    /**
     * Create a new media scan launcher to display the given file
     * 
     * @param context context
     * @param uri The URI of the file being opened
     */
    public MediaScanLauncher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;

    }

    /**
     * Open the file in a media application
     * 
     * @param callback Result callback
     */
    public final void open(ResultCallback callback) {
        this.callback = callback;
        // Without a URI, an image scan is started instead, and the flow continues later in
        // onScanCompleted.
        if (uri == null) {
            // No URI given: scan the file first
            this.isImage = true;
            connectScanner();
        } else {
            try {
                File file = StoragePaths.getFileFromUri(context, uri);
                // If the URI can't be mapped to a file, the original URI is used unchanged.
                if (file != null) {
                    uri = Uri.fromFile(file);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/*");
                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                // Only a missing viewer activity is caught, and the caller is told through code 0.
                e.printStackTrace();
                if (this.callback != null) {
                    this.callback.onResult(0);
                }
            }
        }
    }

    private void connectScanner() {
        // Any earlier connection is closed before a new one is made, so at most one stays open.
        if (this.scanner != null)
            this.scanner.disconnect();
        this.scanner = new MediaScannerConnection(this.context, this);
        this.scanner.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        // Skips the scan if the connection field has already been cleared.
        if (this.scanner != null)
            this.scanner.scanFile(this.filePath, isImage? "image/jpeg" : "video/*");
    }

    @Override
    public final void onScanCompleted(String path, Uri newURI) {

        try {
            // A null URI means the scan produced no media entry, which is reported as code 1.
            if (newURI != null) {
                uri = newURI;

                if (isImage) {
                    // Since uri is now set, this call takes the viewing branch of open rather than
                    // scanning again.
                    open(callback);
                } else {
                    if (uri == null) {
                        this.isImage = false;
                        connectScanner();
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            if (this.callback != null) {
                                this.callback.onResult(0);
                            }
                        }
                    }
                }



            } else {
                if (this.callback != null) {
                    this.callback.onResult(1);
                }
            }
        } finally {
            // Runs on every path, including exceptions thrown by open, so each scan's connection
            // is closed and the field is cleared before the next connectScanner.
            this.scanner.disconnect();
            this.scanner = null;
        }

    }

}
