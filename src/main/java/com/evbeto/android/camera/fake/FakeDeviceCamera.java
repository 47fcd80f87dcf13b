/*
 * Emulates a camera device by playing a looping video file as the preview and grabbing frames from
 * that video for pictures, with parameters loaded from a text dump. create finds the video and
 * parameter files in external storage, opens a MediaMetadataRetriever on the video and loads the
 * parameters. setPreviewDisplay must run before startPreview, because it builds the MediaPlayer
 * that startPreview starts at once or marks to start in onPrepared. takePicture runs
 * PictureCaptureTask on a new thread, which reads the player position and the retriever, so both
 * must still be live.
 */
package com.evbeto.android.camera.fake;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evbeto.android.camera.compat.AutoFocusListener;
import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraDevice2;
import com.evbeto.android.camera.compat.FaceListener;
import com.evbeto.android.camera.compat.PictureListener;
import com.evbeto.android.camera.compat.PreviewFrameListener;
import com.evbeto.android.camera.compat.ShutterListener;
import com.evbeto.android.corecamera.DisplayUtils;

import java.io.File;
import java.io.IOException;

public final class FakeDeviceCamera
  implements MediaPlayer.OnPreparedListener, CameraController, CameraDevice2 {

    /**
     * Static, so it is shared by all instances. savePosition writes it and only the onPrepared log
     * reads it.
     */
    private static int lastPosition;

    /**
     * Set by onPrepared and cleared by releasePlayer. startPreview, stopPreview and savePosition
     * touch the player only while it is true.
     */
    private boolean prepared = false;

    /**
     * Records a startPreview call that came before onPrepared, so onPrepared can start playback.
     */
    private boolean playPending = false;

    /**
     * PictureCaptureTask takes its main looper to deliver pictures on the main thread.
     */
    Context context;

    private CameraParameters parameters;

    private SurfaceHolder surfaceHolder;

    /**
     * Package-visible for PictureCaptureTask. Null until setPreviewDisplay runs and again after
     * releasePlayer.
     */
    MediaPlayer mediaPlayer;

    MediaMetadataRetriever metadataRetriever;

    private File videoFile;
    private File paramsFile;
    private PreviewFrameListener previewCallback = null;
    private Runnable idleTask = new NoOpTask(this);

    // Emulates a camera from a video and a parameter dump on external storage; null if either is missing.
    public static FakeDeviceCamera create(Context context) {
      FakeDeviceCamera instance = new FakeDeviceCamera();
      instance.parameters = new CameraParameters();
      instance.context = context;
      instance.videoFile = new File(Environment.getExternalStorageDirectory(), "fake_media.mp4");
      // Prefers the .mp4 file, then the .mov file; returns null if neither exists, before any
      // retriever is opened.
      if (!instance.videoFile.exists()) {
        instance.videoFile = new File(Environment.getExternalStorageDirectory(), "fake_media.mov");
        if (!instance.videoFile.exists()) {
          return null;
        }
      }

      instance.paramsFile = new File(Environment.getExternalStorageDirectory(), "fake_params.txt");
      if (!instance.paramsFile.exists()) {
        return null;
      }

      instance.metadataRetriever = new MediaMetadataRetriever();
      instance.metadataRetriever.setDataSource(instance.videoFile.getAbsolutePath());

      // A read failure is only printed, and the camera is returned with empty parameters.
      try {
        String cachedSerializedParams = ParameterValueParser.readFile(instance.paramsFile);
        instance.parameters.unflatten(cachedSerializedParams);
      } catch (IOException e) {
        e.printStackTrace();
      }
      return instance;
    }

    @Override
    public final int getPendingWriteCount() {
      return 0;
    }

    private void savePosition() {
      // A position of 0 leaves the stored value unchanged.
      if (mediaPlayer != null && prepared && mediaPlayer.getCurrentPosition() != 0) {
        lastPosition = mediaPlayer.getCurrentPosition();
      }
    }

    /**
     * Saves the position and frees the player if the object is collected without release; the
     * retriever is not released here.
     */
    @Override
    protected final void finalize() throws Throwable {
      savePosition();
      releasePlayer();
      super.finalize();
    }

    @Override
    public final void release() {
      savePosition();
      releasePlayer();
      try {
        metadataRetriever.release();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    /**
     * Releases the player created by setPreviewDisplay, if any, once; a new player is unprepared.
     */
    private void releasePlayer() {
      if (mediaPlayer != null) {
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
      }
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) {
      surfaceHolder = holder;
      // Replacing the display discards the old player together with its prepared state.
      if (mediaPlayer != null) {
        releasePlayer();
      }
      mediaPlayer = new MediaPlayer();

      try {
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setDataSource(videoFile.getAbsolutePath());
        // If any step here throws, the catches only print it; mediaPlayer stays assigned but
        // unprepared, so startPreview just sets playPending.
        mediaPlayer.prepare();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setLooping(true);
        if (DisplayUtils.supportsVideoScalingMode()) {
          mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    @Override
    public final void startPreview() {
      if (prepared) {
        mediaPlayer.start();
      } else {
        playPending = true;
      }
    }

    @Override
    public final void stopPreview() {
      // Pausing keeps the play position, so savePosition can still read it.
      if (mediaPlayer != null && prepared) {
          mediaPlayer.pause();
      }
      savePosition();
    }

    @Override
    public final void setPreviewCallback(PreviewFrameListener callback) {
      // Kept for the host, which delivers the preview frames.
      previewCallback = callback;
    }

    @Override
    public final void setPreviewCallbackWithBuffer(PreviewFrameListener callback) {
    }

    @Override
    public final void addCallbackBuffer(byte[] buffer) {
    }

    @Override
    public final void autoFocus(AutoFocusListener callback) {
      // Reports success at once, on the calling thread.
      callback.onAutoFocus(true);
    }

    @Override
    public final void cancelAutoFocus() {
    }

    @Override
    public final void takePicture(ShutterListener shutterCallback, PictureListener rawPictureCallback) {
      // Without a picture listener nothing runs, so the shutter listener is not called either.
      if (rawPictureCallback != null) {
        Thread pictureCaptureThread = new Thread(
          new PictureCaptureTask(this, shutterCallback, rawPictureCallback));
        pictureCaptureThread.start();
      }
    }

    @Override
    public final void setDisplayRotation(int value) {

    }

    @Override
    public final boolean disableShutterSound() {
      return true;
    }

    @Override
    public final void setFaceListener(FaceListener listener) {
    }

    @Override
    public final void startFaceDetection() {
    }

    @Override
    public final void stopFaceDetection() {
    }


    @Override
    public final void setParameters(com.evbeto.android.camera.compat.CameraParameters parameters) {
      // Only this package's CameraParameters is accepted; any other implementation throws
      // ClassCastException.
      this.parameters = (CameraParameters) parameters;
    }

    @Override
    public final com.evbeto.android.camera.compat.CameraParameters getParameters() {
      return this.parameters;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
      // A start requested before preparation is honoured here, before prepared is set.
      if (playPending) {
        playPending = false;
        this.mediaPlayer.start();
      }
      prepared = true;
      Log.e("FakeDeviceCamera","Last time: " + FakeDeviceCamera.lastPosition);
    }

}
