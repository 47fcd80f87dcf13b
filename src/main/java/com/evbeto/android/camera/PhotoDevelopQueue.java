/*
 * Hands PhotoJobs to PhotoDeveloperService and tracks how many are still in flight. enqueue
 * serializes the job into a temp file in the external cache, starts the service with that file's
 * path, raises the pending count and refreshes the completion callback. Results come back on the
 * main thread through EventBus: ExposureParams events go to the result listener, and each
 * PhotoJobEvent reports the saved file, lowers the count and refreshes the callback. The queue
 * registers itself when it is built.
 */
package com.evbeto.android.camera;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evbeto.android.camera.params.ExposureParams;
import com.evbeto.android.camera.params.PhotoJobEvent;
import com.evbeto.android.corecamera.CameraSettings;
import com.evbeto.android.corecamera.CaptureResult2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public final class PhotoDevelopQueue
{
    private Context context;
    /**
     * Refreshed after every successful enqueue and every finished job; enqueue calls it without a
     * check, so it must be set before the first enqueue.
     */
    private CameraSettings completionCallback;
    /**
     * Raised once for each successful enqueue and lowered once for each PhotoJobEvent, but never
     * below zero.
     */
    private int pendingJobs;
    private boolean registered = false;
    
    private PhotoResultListener resultListener;
    private FileSavedListener fileListener;

    PhotoDevelopQueue(Context context)
    {
        this.context = context;
        pendingJobs = 0;
        register();
    }

    public void register()
    {
        // The flag keeps register and unregister paired, so repeated register or unregister calls do
        // nothing.
        if(!registered)
        {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void unregister()
    {
        if(registered)
        {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    /**
     * Returns false when the job could not be written to disk; in that case no service is started
     * and the count does not change.
     */
    public boolean enqueue(PhotoJob photoJob)
    {
        String jobFileName = writeJobToTempFile(photoJob);
        if(jobFileName.length() == 0)
            return false;
        Intent intent = new Intent(context,PhotoDeveloperService.class);
        // Only the file path goes into the intent, so the job's byte arrays are never carried as
        // intent extras.
        intent.putExtra("jobFilename", jobFileName);
        context.startService(intent);
        pendingJobs++;
        completionCallback.refresh();
        return true;
    }

    /**
     * Returns the absolute path of the serialized job, or "" if any step fails. createTempFile
     * adds a unique middle part to the "job" prefix and ".raw" suffix, and a null cache directory
     * makes it use the default temp directory.
     */
    private String writeJobToTempFile(PhotoJob photoJob)
    {
        File cacheDir = context.getExternalCacheDir();
        File f = null;
        try {
            f = File.createTempFile("job", ".raw", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        FileOutputStream fOs = null;
        try {
            fOs = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        try {
            ObjectOutput outStream = new ObjectOutputStream(fOs);
            outStream.writeObject(photoJob);
            // Closing flushes the object stream, so the path is returned only after every byte has
            // been written.
            outStream.close();
            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fOs.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            // A failed write removes the partial file, so a job that cannot be read is never left
            // behind.
            f.delete();
        }
        return "";
    }

    public void onEventMainThread(PhotoJobEvent e)
    {
        // An empty path (nothing saved) skips the file listener, but the job still counts as finished.
        if (!TextUtils.isEmpty(e.filePath)) {
            fileListener.onFileSaved(e.filePath);
        }
        onJobFinished();
        // The sticky copy of the event is removed once it has been handled, so it is not kept for
        // later delivery.
        EventBus.getDefault().removeStickyEvent(PhotoJobEvent.class);
    }

    public void onEventMainThread(ExposureParams e)
    {
        // Every value is forwarded to the result listener when one is set; the job ends with its
        // PhotoJobEvent.
        if (resultListener != null) {
            resultListener.onPhotoResult(new CaptureResult2(e.status, e.iso, e.shutterSpeed, e.aperture));
        }
    }

    private void onJobFinished()
    {
        pendingJobs--;
        // If the events outnumber the enqueues, for example a duplicate event, the count stays at
        // zero instead of going negative.
        if (pendingJobs < 0)
            pendingJobs = 0;
        if (completionCallback != null)
            completionCallback.refresh();
    }

    public void setCompletionCallback(CameraSettings completionCallback)
    {
        this.completionCallback = completionCallback;
    }

    public void setResultListener(PhotoResultListener resultListener)
    {
        this.resultListener = resultListener;
    }

    public void setFileListener(FileSavedListener fileListener)
    {
        this.fileListener = fileListener;
    }

    public int getPendingCount()
    {
        return pendingJobs;
    }
}
