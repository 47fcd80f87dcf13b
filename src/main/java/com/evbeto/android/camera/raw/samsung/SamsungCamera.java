/*
 * Wraps a SecCamera as the app's camera controller. Most calls pass straight through, while this
 * object registers itself as SecCamera's focus, face, preview and current-setting callback and
 * passes events on to the listeners it stores. Parameters travel as flattened strings: through
 * SecCamera's private native_getParameters and native_setParameters when reflection works,
 * otherwise through the public Parameters object. They are read into one cached RawSettings.
 * takePicture switches between raw+jpeg and jpeg output and hands RawFileSaver the shared
 * pendingWrites counter; instances come from create.
 */
package com.evbeto.android.camera.raw.samsung;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evbeto.android.camera.compat.AutoFocusListener;
import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraDevice2;
import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.ExposureListener;
import com.evbeto.android.camera.compat.ExposureNotifier;
import com.evbeto.android.camera.compat.FaceInfo;
import com.evbeto.android.camera.compat.FaceListener;
import com.evbeto.android.camera.compat.PictureListener;
import com.evbeto.android.camera.compat.PreviewFrameListener;
import com.evbeto.android.camera.compat.ShutterListener;
import com.evbeto.android.camera2.CameraUtils;
import com.evbeto.android.device.quirks.GalaxyS7Checks;
import com.sec.android.seccamera.SecCamera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class SamsungCamera implements CameraController, CameraDevice2, ExposureNotifier, SecCamera.AutoFocusCallback,
		SecCamera.AutoFocusMoveCallback, SecCamera.CameraCurrentSettingListener, SecCamera.ErrorCallback, SecCamera.FaceDetectionListener, SecCamera.OnZoomChangeListener, SecCamera.PreviewCallback {

	/**
	 * Set by create; every forwarding method dereferences it, so it must be set before any call.
	 */
	protected SecCamera camera;
	private PreviewFrameListener frameCallback; // never assigned

	/**
	 * Package-visible because CameraSettingsNotifier reads it on the main thread; assigned through
	 * setExposureListener.
	 */
	ExposureListener listener;
	/**
	 * Created on the first getParameters call and reused afterwards.
	 */
	private RawSettings parameters;
	private Context context;
	private FaceListener faceListener;
	private AutoFocusListener autoFocusListener;
	private PreviewFrameListener previewCallback;
	private PreviewFrameListener bufferedPreviewCallback;
	/**
	 * Created by create and handed to every RawFileSaver, which raises and lowers it around each
	 * copy.
	 */
	private AtomicInteger pendingWrites;

	@Override
	public final void release() {
		camera.release();
	}

	@Override
	public final void setPreviewDisplay(SurfaceHolder holder) {
		camera.setPreviewDisplay(holder);
	}

	@Override
	public final void startPreview() {
		// The preview starts before the parameter changes, so a failure in them, which is only
		// printed, leaves the preview running.
		camera.startPreview();

		try {
			// Current-setting reporting is enabled, and this object registered for it, only on
			// devices matched by either check.
			boolean galaxys7 = GalaxyS7Checks.isGalaxyS7() || GalaxyS7Checks.isGalaxyS7Edge();
			if (galaxys7) {
				camera.enableCurrentSet(true);
				camera.setCameraCurrentSettingListener(this);
			}

			CameraParameters parameters = this.getParameters();

			// Every preview start sets shot-mode 0x22 with raw+jpeg output; takePicture later sets
			// the picture format for each capture.
			parameters.setInt("shot-mode", 0x22);
			parameters.setString("picture-format", "raw+jpeg");

			this.setParameters(parameters);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void stopPreview() {
		// The current-setting listener is cleared before stopping; startPreview registers it again
		// on matched devices.
		camera.setCameraCurrentSettingListener(null);
		camera.stopPreview();
	}

	@Override
	public final void setPreviewCallback(PreviewFrameListener callback) {
		// A null callback detaches this object from the camera but leaves the stored
		// previewCallback unchanged; onPreviewFrame still checks that field whenever frames
		// arrive.
		if (callback == null) {
			camera.setPreviewCallback(null);
		} else {
			this.previewCallback = callback;
			camera.setPreviewCallback(this);
		}
	}

	@Override
	public final void onPreviewFrame(byte[] previewData, SecCamera secamera) {

		// One frame goes to up to three listeners in this fixed order, and any that are null are
		// skipped.
		if (previewCallback != null) {
			previewCallback.onPreviewFrame(previewData, this);
		}

		if (frameCallback != null) {
			frameCallback.onPreviewFrame(previewData, this);
		}

		if (bufferedPreviewCallback != null) {
			// called by the system if setPreviewCallbackWithBuffer is set with
			// a buffer added through addCallbackBuffer
			bufferedPreviewCallback.onPreviewFrame(previewData, this);
		}

	}

	@Override
	public final void setPreviewCallbackWithBuffer(PreviewFrameListener callback) {
		// A null listener is stored as is while this object stays registered, and onPreviewFrame
		// then skips it.
		bufferedPreviewCallback = callback;
		camera.setPreviewCallbackWithBuffer(this);
	}

	@Override
	public final void addCallbackBuffer(byte[] buffer) {
		camera.addCallbackBuffer(buffer);
	}

	@Override
	public final void autoFocus(AutoFocusListener focusCallback) {
		// A new request replaces any stored listener, so the next result goes to the latest
		// caller.
		autoFocusListener = focusCallback;
		camera.autoFocus(this);
	}

	/**
	 * A result code above zero counts as focused; the listener is cleared so each autoFocus gets
	 * one answer.
	 */
	@Override
	public final void onAutoFocus(int resultCode, SecCamera secCamera) {
		if (autoFocusListener != null) {
			autoFocusListener.onAutoFocus(resultCode > 0);
		}
		autoFocusListener = null;
	}

	@Override
	public final void cancelAutoFocus() {
		camera.cancelAutoFocus();
	}

	@Override
	public final void onAutoFocusMoving(boolean start, SecCamera secCamera) {
		// NOOP
	}

	@Override
	public final void takePicture(ShutterListener shutterCallback, PictureListener jpegCallback) {

		// Both reads return the same cached RawSettings, so the flag and the path come from one
		// object.
		boolean save_raw_image = ((CameraFeatures) this.getParameters()).isRawEnabled();
		String rawPath = ((CameraFeatures) this.getParameters()).getRawPath();

		context.getCacheDir().getAbsolutePath();
		Log.e("Camera.Compat.SecCamera", "takePicture()");

		if (save_raw_image) {
			Log.e("Camera.Compat.SecCamera", "raw is enabled");

			// A 256-byte buffer is queued for the raw callback before the raw parameters are
			// applied.
			byte[] byteArray = new byte[256];
			camera.addRawImageCallbackBuffer(byteArray);

			// If applying the raw parameters throws, save_raw_image becomes false, so RawFileSaver
			// is built disabled and copies nothing.
			try {

				CameraParameters parameters = this.getParameters();
				parameters.setString("picture-format", "raw+jpeg");
				parameters.setString("capture-raw-filepath", "/data/media/0/DCIM/Camera/");
				this.setParameters(parameters);

				Log.e("Camera.Compat.SecCamera", "raw parameters are set");

			} catch (Exception e) {
				e.printStackTrace();
				save_raw_image = false;
				Log.e("Camera.Compat.SecCamera", "error when setting raw parameters");
			}

		} else {
			Log.e("Camera.Compat.SecCamera", "raw is not enabled");
			// Without raw, the format is set back to jpeg, replacing the raw+jpeg that
			// startPreview applied.
			try {

				CameraParameters parameters = this.getParameters();
				parameters.setString("picture-format", "jpeg");
				this.setParameters(parameters);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final SamsungShutterCallback samsungShutterCallback = new SamsungShutterCallback(shutterCallback);
		// RawFileSaver gets the raw flag as it stands after the block above and the destination
		// read from the settings; the source location arrives later as the raw callback's bytes.
		final RawFileSaver rawFileSaver = new RawFileSaver(context, save_raw_image, rawPath, pendingWrites);
		final SamsungPictureCallback samsungPictureCallback = new SamsungPictureCallback(jpegCallback, this);

		// The same three callback objects are registered as shooting-mode callbacks and then
		// passed to takePicture.
		camera.setShootingModeCallbacks(samsungShutterCallback, rawFileSaver, samsungPictureCallback);

		camera.takePicture(samsungShutterCallback, rawFileSaver, samsungPictureCallback);

	}

	@Override
	public final void setDisplayRotation(int rotation) {
		camera.setDisplayOrientation(rotation);
	}

	@Override
	public final boolean disableShutterSound() {
		// Returns whatever SecCamera.enableShutterSound(false) reports.
		return camera.enableShutterSound(false);
	}

	@Override
	public final void onZoomChange(int zoomValue, boolean stopped, SecCamera secCamera) {
		// NOOP
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public final void setFaceListener(FaceListener listener) {
		faceListener = listener;
		camera.setFaceDetectionListener(this);
	}

	@Override
	public final void onFaceDetection(SecCamera.Face[] facesArray, SecCamera secCamera) {
		if (faceListener != null) {
			// Read once into a local, so the whole array goes to one listener.
			FaceListener faceListener = this.faceListener;
			// The output keeps the input's length and order; each Face's rect becomes bounds and
			// the other fields are copied by name.
			FaceInfo[] faces = new FaceInfo[facesArray.length];
			for (int i = 0; i < facesArray.length; i++) {
				FaceInfo info;

				info = new FaceInfo();
				info.id = facesArray[i].id;
				info.leftEye = facesArray[i].leftEye;
				info.mouth = facesArray[i].mouth;
				info.bounds = facesArray[i].rect;
				info.rightEye = facesArray[i].rightEye;
				info.score = facesArray[i].score;
				faces[i] = info;

			}
			faceListener.onFaces(faces);
		}
	}

	@Override
	public final void startFaceDetection() {
		camera.startFaceDetection();
	}

	@Override
	public final void stopFaceDetection() {
		camera.stopFaceDetection();
	}

	@Override
	public final void onError(int errorCode, SecCamera secCamera) {
		// NOOP
	}

	@Override
	public final void setParameters(CameraParameters parameters) {
		// The flattened string goes to the private native_setParameters by reflection. Any of the
		// four caught failures, including an exception thrown by the native method itself (wrapped
		// as InvocationTargetException), falls back to unflattening the string over the camera's
		// current Parameters and setting those.
		try {
			Method nativeSetParameters = SecCamera.class.getDeclaredMethod("native_setParameters", String.class);
			nativeSetParameters.setAccessible(true);
			nativeSetParameters.invoke(camera, parameters.flatten());
		} catch (NoSuchMethodException e1) {
			// on such failure, just set the parameters by flattening
			SecCamera.Parameters p = camera.getParameters();
			p.unflatten(parameters.flatten());
			camera.setParameters(p);
		} catch (IllegalAccessException e2) {
			SecCamera.Parameters p = camera.getParameters();
			p.unflatten(parameters.flatten());
			camera.setParameters(p);
		} catch (IllegalArgumentException e3) {
			SecCamera.Parameters p = camera.getParameters();
			p.unflatten(parameters.flatten());
			camera.setParameters(p);
		} catch (InvocationTargetException e4) {
			SecCamera.Parameters p = camera.getParameters();
			p.unflatten(parameters.flatten());
			camera.setParameters(p);
		}
	}

	@Override
	public final CameraParameters getParameters() {
		if (this.parameters == null) {
			this.parameters = new RawSettings();
		}
		// Each call refreshes the same RawSettings from the camera and returns it, so all callers
		// share one object.
		return readParameters(this.parameters);
	}

	private CameraParameters readParameters(CameraParameters parameters) {
		// Same reflective route and fallback as setParameters, but for reading: the native string,
		// or the flattened public Parameters, is unflattened into the given object, which is then
		// returned.
		try {
			Method nativeGetParameters = SecCamera.class.getDeclaredMethod("native_getParameters");
			nativeGetParameters.setAccessible(true);
			String params = (String) nativeGetParameters.invoke(camera);
			parameters.unflatten(params);
		} catch (NoSuchMethodException e1) {
			// on such failure, just read the parameters by flattening
			parameters.unflatten(camera.getParameters().flatten());
		} catch (IllegalAccessException e2) {
			parameters.unflatten(camera.getParameters().flatten());
		} catch (IllegalArgumentException e3) {
			parameters.unflatten(camera.getParameters().flatten());
		} catch (InvocationTargetException e4) {
			parameters.unflatten(camera.getParameters().flatten());
		}
		return parameters;
	}

	public static SamsungCamera create(SecCamera camera, Context context) {

		SamsungCamera device = new SamsungCamera();
		device.camera = camera;
		device.context = context;
		device.pendingWrites = new AtomicInteger(0);
		// The parameters stay null here; getParameters creates them on first use.
		return device;

	}

	@Override
	public final int getPendingWriteCount() {
		// Counts raw copies started by RawFileSaver and not yet finished.
		return this.pendingWrites.get();
	}

	@Override
	public final void onCameraCurrentSet(SecCamera.CameraCurrentSet signal) {

		Log.d("SecDeviceCamera", "exposure_time = " + signal.exposure_time + " iso = " + signal.iso);

		// forward the camera's signal to the listener (on the UI Thread)
		if (listener != null) {
			// The listener is checked when the report arrives, and CameraSettingsNotifier reads it
			// again when it runs on the main thread.
			CameraUtils.runOnMainThread(new CameraSettingsNotifier(this, signal));
		}

	}

	@Override
	public final void setExposureListener(ExposureListener listener) {
		// Null is allowed; onCameraCurrentSet then posts nothing.
		this.listener = listener;
	}

}
