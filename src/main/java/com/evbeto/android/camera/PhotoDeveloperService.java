/*
 * Background service that develops one queued photo job per intent. It deserializes a PhotoJob
 * from the file named by the "jobFilename" extra, saves the job with PhotoSaver and deletes the
 * job file. It then adds a saved photo to the gallery and posts a sticky PhotoJobEvent with the
 * saved path. IntentService handles the intents one at a time on its worker thread.
 */
package com.evbeto.android.camera;

import de.greenrobot.event.EventBus;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.evbeto.android.camera.params.PhotoJobEvent;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class PhotoDeveloperService extends IntentService{
	
	private Handler handler;
	
	public PhotoDeveloperService() {
		super("PhotoDeveloperService");
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Created in onStartCommand, which runs on the main thread, so the saver gets a handler
		// bound to that thread, not to the worker thread that runs onHandleIntent.
		handler = new Handler();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("jobFilename");
		
		// Read entry from storage
		PhotoJob job = null;
		try {
			FileInputStream fileIn = new FileInputStream(filename);
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				job = (PhotoJob) in.readObject();
				in.close();
			} finally {
				fileIn.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Run the photo developer; a job that could not be read saves nothing
		PhotoSaver saver = new PhotoSaver(job, getApplicationContext());
		saver.setHandler(handler);
		saver.setListener(new DevelopedPhotoListener(this));
		// A job that could not be read gives an empty path. The gallery step is then skipped, but
		// an event is still posted with that path.
		String filePath = job != null ? saver.save() : "";
		
		// Delete the entry from storage
		new File(filename).delete();
		
		// Perform needed actions after photo is stored
		if(!TextUtils.isEmpty(filePath)){
			DisplayUtils.addToGallery(getApplicationContext(), StorageFile.fromPath(this, filePath));
		}

		// Notify the activity of the event
		PhotoJobEvent event = new PhotoJobEvent();
		event.filePath = filePath;
		// Sticky, so a subscriber that registers after the job finishes still receives the latest
		// event.
		EventBus.getDefault().postSticky(event);
				
	}
	
}
