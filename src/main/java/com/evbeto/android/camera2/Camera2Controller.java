/*
 * Drives one camera2 device behind the compat CameraController interface. openCamera opens the
 * device on its own thread and blocks until CameraOpenCallback answers. startPreview then creates
 * JPEG, optional RAW and YUV preview readers and a capture session, whose callback starts the
 * repeating preview through updatePreview. setParameters either rebuilds that session or just
 * reissues the repeating request. autoFocus and takePicture send one-shot captures; their
 * callbacks and the preview callback write AE, flash and focus state into this object's fields and
 * post listener calls to the main thread. release closes the device and readers and quits the
 * worker threads.
 */
package com.evbeto.android.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evbeto.android.camera.compat.AutoFocusListener;
import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraDevice2;
import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.ExposureListener;
import com.evbeto.android.camera.compat.ExposureNotifier;
import com.evbeto.android.camera.compat.FaceListener;
import com.evbeto.android.camera.compat.FocusStateListener;
import com.evbeto.android.camera.compat.PictureListener;
import com.evbeto.android.camera.compat.PreviewFrameListener;
import com.evbeto.android.camera.compat.ShutterListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller implements
		ImageReader.OnImageAvailableListener, CameraController,
		CameraDevice2, ExposureNotifier {

	/**
	 * Id that both capture callbacks pass to CameraUtils.postOnceById when reporting a locked
	 * focus.
	 */
	static final Integer FOCUS_CALLBACK_ID = 10001;

	Context context;
	CameraManager cameraManager;
	CameraDevice cameraDevice;
	CameraCaptureSession captureSession;
	/**
	 * Runs DNG writes submitted by saveDng; its active count is what getPendingWriteCount reports,
	 * and openCamera gives it a queue of 4.
	 */
	BoundedExecutor executor;
	private ImageReader previewReader;
	private ImageReader pictureReader;
	BlockingQueue resultQueue;
	CameraSettings settings;
	PreviewFrameListener previewListener;
	private Surface previewSurface;
	private SurfaceTexture previewTexture;
	private HandlerThread callbackThread;
	private Handler callbackHandler;
	/**
	 * Set while onImageAvailable copies a preview frame; a frame arriving meanwhile is skipped
	 * instead of copied in parallel.
	 */
	private AtomicBoolean imageBusy;
	private Semaphore frameSemaphore;
	private ImageReader rawReader;
	FaceListener faceListener = null;
	ExposureListener exposureListener = null;
	AutoFocusListener focusCallback = null;
	FocusStateListener focusStateListener = null;
	/**
	 * Set when a result shows ACTIVE_SCAN and cleared when focus success or failure is posted, so
	 * a locked state counts only after a scan was seen.
	 */
	boolean afScanStarted = false;
	private HandlerThread previewThread = null;
	private Handler previewHandler = null;
	private HandlerThread pictureThread = null;
	private Handler pictureHandler = null;
	private HandlerThread jpegThread = null;
	private Handler jpegHandler = null;
	private HandlerThread rawThread = null;
	private Handler rawHandler = null;
	/**
	 * Last flash-charging and flash-required values sent to the exposure listener; the capture
	 * callbacks notify only when a new result differs.
	 */
	boolean flashCharging = false;
	boolean flashRequired = false;
	boolean afActive = false;
	CaptureRequest rawRequest = null;
	private HandlerThread startThread = null;
	private Handler startHandler = null;
	private HandlerThread openThread = null;

	/**
	 * Set true by SessionStateCallback whether the session configured or failed;
	 * setPreviewCallbackWithBuffer clears it before restarting.
	 */
	boolean sessionReady = false;
	boolean captureDone = false;

	/**
	 * Written by the capture callbacks: flashFired from FLASH_STATE, the AE pair from
	 * CONTROL_AE_STATE; takePicture reads the AE pair to decide on auto flash.
	 */
	boolean flashFired = false;
	boolean aeConverged = false;
	boolean aeFlashRequired = false;

	@Override
	public final void release() {
		// The device is closed first, then each reader on the thread that takes its images, after
		// the image in hand. The handler threads quit once their queued work is done; the next
		// open builds a new controller with its own.
		cameraDevice.close();
		closeOn(previewReader, callbackHandler);
		closeOn(pictureReader, jpegHandler);
		closeOn(rawReader, rawHandler);
		for (HandlerThread t : new HandlerThread[] { openThread, startThread, callbackThread,
				previewThread, pictureThread, jpegThread, rawThread }) {
			if (t != null)
				t.quitSafely();
		}
	}

	/**
	 * Posting the close runs it after any image callback already queued on that thread; with no
	 * handler, or when post returns false because the looper is quitting, the reader closes on the
	 * calling thread.
	 */
	private static void closeOn(final ImageReader reader, Handler h) {
		if (reader == null)
			return;
		Runnable close = new Runnable() {
			@Override
			public void run() {
				reader.close();
			}
		};
		if (h == null || !h.post(close))
			close.run();
	}

	@Override
	public final void setPreviewDisplay(SurfaceHolder h) {
		Log.e("KAMERA2", "setPreviewDisplay()");
        previewSurface = h.getSurface();
        previewTexture = null;
	}

	private Surface createPreviewSurface() {
		// The texture wins when both are set, and each call wraps it in a new Surface; null means
		// no preview output, which callers check before building requests.
		return (previewTexture != null) ? new Surface(previewTexture) : previewSurface;
	}
	
	@Override
	public final int getPendingWriteCount() {
		return executor.getActiveCount();
	}
	
	@Override
	public final void startPreview() {
		
		
		// Without an open device or a preview output there is nothing to configure, so the call
		// returns silently.
		if (cameraDevice == null) 
			return;
		
		if (previewTexture == null && previewSurface == null) 
			return;
		
		Log.e("KAMERA2", "startPreview()");
		
		try {
			Surface texSurface = null;
			if (previewTexture != null) {
				SurfaceTexture st = previewTexture;
				assert(st != null);				
				// The texture's buffer size is set to the preview size before wrapping it, so the
				// frames it receives have the configured preview size.
				st.setDefaultBufferSize(settings.getPreviewSize().width, settings.getPreviewSize().height);
				texSurface = new Surface(st);
			} else {
				texSurface = previewSurface;
			}
			
			// Every surface a later request targets must be in this list, since camera2 requests
			// may only target outputs configured for the session. The order is preview, JPEG, RAW
			// when supported, then the YUV reader.
			List<Surface> surfaceList = new ArrayList(1);
			surfaceList.add(texSurface);
			
			boolean changedRaw = false;

            int targetWidth = settings.getPictureSize().width;
			int targetHeight = settings.getPictureSize().height;
			if (pictureReader == null) {
				// Readers are created once and kept until setParameters drops them on a size
				// change; each holds at most one image.
				pictureReader = ImageReader.newInstance(targetWidth, targetHeight, ImageFormat.JPEG, 1);
			}
			
			surfaceList.add(pictureReader.getSurface());

			if (settings.isRawSupported()) {
				if (rawReader == null) {
					CameraSize sizeRaw = settings.getRawSize();
					// A 0x0 RAW size from settings falls back to the active array size.
					boolean fake = sizeRaw.width == 0 && sizeRaw.height == 0;
					if (fake)
						sizeRaw = settings.getActiveArraySize();
					rawReader = ImageReader.newInstance(sizeRaw.width, sizeRaw.height, ImageFormat.RAW_SENSOR, 1);
					// A new RAW surface is not part of any existing session, so changedRaw forces
					// a new session below.
					changedRaw = true;
				}
				surfaceList.add(rawReader.getSurface());
			}		
				
			if (previewReader == null) {
				previewReader = ImageReader.newInstance(settings.getPreviewSize().width, settings.getPreviewSize().height, ImageFormat.YUV_420_888, 1);
				if (callbackThread == null) {
					callbackThread = new HandlerThread("CameraPreviewCallback");
					callbackThread.start();
				}
				
				if (callbackHandler == null)
					callbackHandler = new Handler(callbackThread.getLooper());
				previewReader.setOnImageAvailableListener(this, callbackHandler);
			}			
			surfaceList.add(previewReader.getSurface());
			
			

			// Session state callbacks run on this thread, so onConfigured and its updatePreview
			// call run here rather than on the caller's thread.
			if (startThread == null) {
				startThread = new HandlerThread("StartPreview");
				startThread.start();
			}

			if (startHandler == null)
				startHandler = new Handler(startThread.getLooper());
			
			// If the capture session already exists and we didn't change the
			// surface elements then just restart the repeating request. Otherwise,
			// recreate the capture session.
			if (captureSession != null && !changedRaw) {				
				updatePreview();
			} else {
				stopPreview();
				cameraDevice.createCaptureSession(surfaceList,
						new SessionStateCallback(this),
						startHandler);
			}	

		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reissues the repeating preview request, returning quietly without device, session or preview
	 * output. The YUV reader is targeted only while a preview listener is set, so onImageAvailable
	 * gets frames only then.
	 */
	final void updatePreview() {
		if (cameraDevice == null) return;
		if (captureSession == null) return;
		if (createPreviewSurface() == null) return;

		try {
			// The preview thread is made once; PreviewCaptureCallback results for the repeating
			// frames arrive on it.
			if (previewHandler == null) {
				previewThread = new HandlerThread("CameraPreview");
				previewThread.start();
				previewHandler = new Handler(previewThread.getLooper());
			}
	
			List<Surface> surfaceList = new ArrayList<Surface>();
			surfaceList.add(createPreviewSurface());
			if (previewListener != null) {
				surfaceList.add(previewReader.getSurface());
			}
			
			captureSession.setRepeatingRequest(settings.buildRequest(0, surfaceList
							.toArray(new Surface[surfaceList.size()])),
					new PreviewCaptureCallback(this),
					previewHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {			
			e.printStackTrace();
		}
	}

	@Override
	public final void stopPreview() {
		if (captureSession != null) {
			try {
				captureSession.stopRepeating();				
			} catch (CameraAccessException e) {
				e.printStackTrace();				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void setPreviewCallback(PreviewFrameListener l) {
		// Only a different listener reissues the request, which adds or drops the YUV reader
		// target; setting the same listener again does nothing.
		boolean changed = (l != previewListener);
		previewListener = l;
		if (changed)
			updatePreview();
	}

	@Override
	public final void setPreviewCallbackWithBuffer(PreviewFrameListener l) {
		boolean changed = (l != previewListener);
		previewListener = l;
		if (changed) {			
			// sessionReady is cleared so only a session callback after this restart sets it again;
			// the wait that follows is given 4000 ms.
			sessionReady = false;
			startPreview();
			CameraUtils.waitUntil(new PreviewResumeRunnable(this), 4000L);
		}
	}

	@Override
	public final void addCallbackBuffer(byte[] b) {
	}
	
	@Override
	public final void autoFocus(AutoFocusListener l) {
		// Only auto and macro run a triggered AF scan; every other mode reports success at once. A
		// missing device, session or surface, or a trigger that cannot be sent, reports failure at
		// once.
		if (settings.getFocusMode().equals("auto") || settings.getFocusMode().equals("macro")) {
			if (cameraDevice == null) {
				if (l != null) l.onAutoFocus(false);
				return;
			}
	
			if (captureSession == null) {
				if (l != null) l.onAutoFocus(false);
				return;
			}
	
			if (createPreviewSurface() == null) {
				if (l != null) l.onAutoFocus(false);
				return;
			}
	
			try {
				// The trigger frame uses the preview template with AF forced to auto and a START
				// trigger; the listed keys are copied from settings so exposure, crop and effects
				// match the running preview.
				CaptureRequest.Builder builder = cameraDevice
						.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				builder.set(CaptureRequest.CONTROL_AF_MODE,
						CameraMetadata.CONTROL_AF_MODE_AUTO);
				builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
						CameraMetadata.CONTROL_AF_TRIGGER_START);
	
				CameraUtils.applyRequestKeys(settings, builder,
						CaptureRequest.CONTROL_AF_REGIONS,
						CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
						CaptureRequest.CONTROL_AE_REGIONS,
						CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
						CaptureRequest.CONTROL_AWB_MODE,
						CaptureRequest.CONTROL_AWB_REGIONS,
						CaptureRequest.CONTROL_EFFECT_MODE,
						CaptureRequest.CONTROL_SCENE_MODE,
						CaptureRequest.FLASH_MODE,
						CaptureRequest.SCALER_CROP_REGION,
						CaptureRequest.SENSOR_EXPOSURE_TIME,
						CaptureRequest.SENSOR_SENSITIVITY,
						CaptureRequest.TONEMAP_CURVE,
						CaptureRequest.TONEMAP_MODE);
	
				// Only the preview surface is targeted, so the trigger produces no still image.
				builder.addTarget(createPreviewSurface());
				captureSession.capture(builder.build(), new CaptureResultCallback(
						this), null);
			} catch (CameraAccessException e) {
				e.printStackTrace();
				if (l != null) l.onAutoFocus(false);
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if (l != null) l.onAutoFocus(false);
				return;
			}

			// The listener is stored only after the trigger was queued, so the failure paths above
			// never leave one pending; results from this capture or the repeating preview then
			// report through it.
			focusCallback = l;
		} else {
			if (l != null) l.onAutoFocus(true);
		}
	}

	@Override
	public final void cancelAutoFocus() {
		// Clearing the listener first stops a pending scan result from reporting; the settings
		// change is then applied through setParameters.
		focusCallback = null;
		CameraSettings p = (CameraSettings)getParameters();
		p.cancelFocus();
		setParameters(p);
	}

	@Override
	public final void takePicture(ShutterListener s, PictureListener l) {
		if (cameraDevice == null) return;
		if (l == null) return;
		if (captureSession == null) return;		
		
		// E.g. flash mode on forces a flash; auto forces it only when the last AE result had not
		// converged or needed flash, so CONVERGED skips it while FLASH_REQUIRED or searching fires
		// it.
		if (!settings.getFlashMode().equals("off") && !settings.getFlashMode().equals("torch")) {
			// In auto mode the flash is only fired when AE has not converged
			// or reports that a flash is required
			if (settings.getFlashMode().equals("auto") && aeConverged && !aeFlashRequired) {
				// Do nothing
			} else {
				// flashFired is cleared and FLASH_MODE_SINGLE goes into the request settings,
				// which setParameters applies; the call then blocks in CameraUtils.waitUntil on
				// FlashResetRunnable, given 2000 ms.
				flashFired = false;
				CameraSettings p = getParameters2();
				p.getRequestSettings().set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
				setParameters(p);
				CameraUtils.waitUntil(new FlashResetRunnable(this), 2000L);
			}	
		}
		
		try {
			boolean withRaw = settings.isRawCaptureEnabled() && settings.isRawSupported();			
			
			CountDownLatch rawDone = new CountDownLatch(1);
			// resetTriggers runs on both sides of updatePreview, so the repeating request and the
			// still request are each built right after a reset.
			settings.resetTriggers();
			updatePreview();
			settings.resetTriggers();
			CaptureRequest request = settings.buildRequest(
					1,
					new Surface[] { pictureReader.getSurface() });
			
			// One RawData is shared by the JPEG listener and, with RAW, by the RAW saver, so both
			// listeners of this capture see the same holder.
			RawData rawHolder = new RawData();

			ImageReader.OnImageAvailableListener jpegListener = new PictureImageListener(this,
								rawHolder, withRaw, l);

			if (pictureThread == null) {
				pictureThread = new HandlerThread("CameraPicture");
				pictureThread.start();
				pictureHandler = new Handler(pictureThread.getLooper());
			}

			if (jpegThread == null) {
				jpegThread = new HandlerThread("JpegPicture");
				jpegThread.start();
				jpegHandler = new Handler(jpegThread.getLooper());
			}

			// Each capture replaces the JPEG reader's listener, binding it to this call's
			// PictureListener and holder.
			pictureReader.setOnImageAvailableListener(jpegListener, jpegHandler);
			
			AtomicBoolean shutterNotified = new AtomicBoolean(false);
			CameraCaptureSession.CaptureCallback captureCallback = new CaptureResultListener(this,
							s, shutterNotified);

			rawRequest = null;
			if (withRaw) {
				rawRequest = settings.buildRequest(
						1,
						new Surface[] { rawReader.getSurface() });

				ImageReader.OnImageAvailableListener rawListener = new ImageSaver(this,
						l, rawHolder, rawDone);
				if (rawThread == null) {
					rawThread = new HandlerThread("RawPicture");
					rawThread.start();
					rawHandler = new Handler(rawThread.getLooper());
				}

				rawReader.setOnImageAvailableListener(rawListener, rawHandler);
			}

			if (withRaw) {
				// With RAW, the JPEG and RAW requests go out as one burst, results arriving on the
				// CameraPicture thread.
				captureSession.captureBurst(
						Arrays.asList(new CaptureRequest[] { request, rawRequest }), 
						captureCallback, 
						pictureHandler);
			} else {
				// On devices CameraInterface.isA2Device reports, the repeating preview is stopped
				// before the single still capture.
				if (CameraInterface.isA2Device())
					captureSession.stopRepeating();
				captureSession.capture(request, captureCallback, pictureHandler);
			}
									
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}	

	@Override
	public final void setDisplayRotation(int cameraRotationOffset) {
	}

	@Override
	public final boolean disableShutterSound() {
		return false;
	}

	@Override
	public final void setFaceListener(FaceListener l) {
		faceListener = l;
	}

	@Override
	public final void startFaceDetection() {
		CameraSettings p = (CameraSettings) getParameters();
		p.enableFaceDetection();
		setParameters(p);
	}

	@Override
	public final void stopFaceDetection() {
		CameraSettings p = (CameraSettings) getParameters();
		p.disableFaceDetection();
		setParameters(p);
	}

	@Override
	public final void setExposureListener(ExposureListener l) {
		exposureListener = l;
	}

	@Override
	public final void setParameters(CameraParameters p) {
		// Parameters that are not a CameraSettings are ignored. Change flag 1 or 2 triggers a full
		// restart, and flag 1 also drops the readers and the session. The readers are then rebuilt
		// at the new sizes, in a new session.
		if (p instanceof CameraSettings) {
			CameraSettings s = (CameraSettings)p;
			boolean imageSizeChanged = s.hasChanged(1);
			boolean jpegQualityChanged = s.hasChanged(2);
			if (imageSizeChanged || jpegQualityChanged) {
				if (imageSizeChanged) {
					rawReader = null;
					pictureReader = null;
					previewReader = null;
					captureSession = null;
				}

				startPreview();
			} else {
				updatePreview();
			}
		}
	}
	
	@Override
	public final CameraParameters getParameters() {
		// Returns the live settings object, not a copy: callers edit it and pass it back to
		// setParameters to apply the change.
		return settings;
	}

	public final CameraSettings getParameters2() {
		return settings;
	}

	/**
	 * After a still capture, a flash forced for it gives way to the flash mode's own setting.
	 */
	final void handleCaptureResult(TotalCaptureResult result) {
		if (settings.applyFlash()) {
			updatePreview();
		}
	}

	/** Writes a DNG on the executor, where getPendingWriteCount counts it. */
	final void saveDng(DngSaveTask task) {
		executor.execute(task);
	}

	public static Camera2Controller open(Context c) {
		return openCamera(c, 0);
	}

	public static Camera2Controller openCamera(Context c, int index) {
		Camera2Controller controller = new Camera2Controller();
		controller.context = c;
		controller.executor = new BoundedExecutor(TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(4));
		controller.frameSemaphore = new Semaphore(4);
		controller.imageBusy = new AtomicBoolean(false);
		controller.resultQueue = new ArrayBlockingQueue(1);
		CameraManager manager = (CameraManager) c
				.getSystemService(Context.CAMERA_SERVICE);

		try {
			// index selects from getCameraIdList, the same indexing findFrontCameraId returns, and
			// must be below the list's length.
			String cameraId = manager.getCameraIdList()[index];
			BlockingQueue<Object> queue = new ArrayBlockingQueue(1);
			HandlerThread thread = new HandlerThread("CameraOpen");
			thread.start();
			// Device state callbacks arrive on this thread until release quits it.
			controller.openThread = thread;
			Handler h = new Handler(thread.getLooper());

			// The caller blocks on queue.take until CameraOpenCallback puts either this controller
			// or a CameraErrorMarker; the open thread stays alive only on success.
			manager.openCamera(cameraId, new CameraOpenCallback(controller, manager, cameraId, queue), h);

			try {
				Object result = queue.take();
				if (result instanceof Camera2Controller)
					return (Camera2Controller) result;
				if (result instanceof CameraErrorMarker) {
					thread.quitSafely();
					return null;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread.quitSafely();
			return null;
		} catch (CameraAccessException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onImageAvailable(ImageReader reader) {
		// Frames are copied only while a preview listener is set.
		if (previewListener != null) {
			if (imageBusy.compareAndSet(false, true)) {
				final Image image = reader.acquireLatestImage();	
				// The latest image may already have been taken by an earlier callback.
				if (image == null) {
					imageBusy.set(false);
					return;
				}
				// Planes are packed as Y, then V from plane 2, then U from plane 1, each at its
				// full buffer capacity. E.g. capacities 307200, 153599 and 153599 give a
				// 614398-byte array with V at offset 307200 and U at 460799.
				ByteBuffer yPlane = image.getPlanes()[0].getBuffer();
				ByteBuffer vPlane = image.getPlanes()[2].getBuffer();
				ByteBuffer uPlane = image.getPlanes()[1].getBuffer();
				byte[] pixelData = new byte[yPlane.capacity() +
								vPlane.capacity() +
								uPlane.capacity()];
				yPlane.get(pixelData, 0, yPlane.capacity());
				vPlane.get(pixelData, yPlane.capacity(), vPlane.capacity());
				uPlane.get(pixelData, yPlane.capacity() + vPlane.capacity(),
								uPlane.capacity());
				// The image is closed before the listener is called, freeing the reader's single
				// slot for the next frame.
				image.close();
				imageBusy.set(false);
				if (previewListener != null) {
					CameraUtils.runOnMainThread(new PreviewDataRunnable(this,
									pixelData));
				}				
			}
		}
	}

	/**
	 * Returns the position in getCameraIdList, usable as openCamera's index, of the first
	 * front-facing camera, or -1 when there is none or the list cannot be read; a camera whose
	 * characteristics fail is skipped.
	 */
	public static int findFrontCameraId(Context c) {
		CameraManager cameraManager = (CameraManager) c
				.getSystemService(Context.CAMERA_SERVICE);
		String[] cameraIdArray;

		try {
			cameraIdArray = cameraManager.getCameraIdList();
		} catch (CameraAccessException e) {
			return -1;
		}

		for (int i = 0; i < cameraIdArray.length; i++) {
			final String cameraId = cameraIdArray[i];

			try {
				CameraCharacteristics characteristics = cameraManager
						.getCameraCharacteristics(cameraId);
				final int lensDir = characteristics.get(
						CameraCharacteristics.LENS_FACING).intValue();
				if (lensDir == CameraMetadata.LENS_FACING_FRONT) {
					return i;
				}
			} catch (CameraAccessException cae) {
				cae.printStackTrace();
			}
		}

		return -1;
	}
}
