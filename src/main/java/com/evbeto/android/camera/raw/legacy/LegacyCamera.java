/*
 * Adds raw capture to the legacy camera API. takePicture decides from the current parameters
 * whether to ask the camera for raw plus JPEG, then wires the shutter, raw, postview and JPEG
 * callbacks. Raw data goes to RawPictureCallback, which starts a background DNG write and counts
 * it in pendingWrites until DngConversionCallback lowers the count. Instances must come from
 * create, which sets the camera, context, counter and settings.
 */
package com.evbeto.android.camera.raw.legacy;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.evbeto.android.camera.compat.CameraDevice2;
import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.ExposureListener;
import com.evbeto.android.camera.compat.PictureListener;
import com.evbeto.android.camera.compat.ShutterListener;
import com.evbeto.android.camera1.LegacyCameraDevice;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class LegacyCamera extends LegacyCameraDevice implements CameraDevice2 {

	/**
	 * Shared counter: RawPictureCallback raises it for each started write and
	 * DngConversionCallback lowers it for each finished write.
	 */
	AtomicInteger pendingWrites;
	Context context;
	/**
	 * The same object is passed to readParameters on every getParameters call.
	 */
	private RawSettings rawSettings;
	private ExposureListener listener = null;

	public LegacyCamera() {
	}

	@Override
	public final CameraParameters getParameters() {
		return super.readParameters(rawSettings);
	}

	@Override
	public final void takePicture(ShutterListener shutterCallback, PictureListener jpegCallback) {

		// Raw is tried only when raw capture is enabled and "exposure-time" parses below 2000000.
		// For example, "1500000" qualifies, while "2000000" or a non-numeric value does not.
		boolean exposureShortEnoughForRaw = false;

		if (((CameraFeatures) getParameters()).isRawEnabled()) {
			String exposureTime = getParameters().getString("exposure-time");
			if (exposureTime != null) {
				try {
					if (Integer.parseInt(exposureTime) < 2000000) {
						exposureShortEnoughForRaw = true;
					}
				} catch (NumberFormatException exception) {
					exception.printStackTrace();
				}
			}
		}

		boolean save_raw_image = false;

		if (exposureShortEnoughForRaw) {

			// If applying the raw parameters throws, save_raw_image stays false and the plain JPEG
			// capture runs instead.
			try {

				// set the parameters required to obtain raw data
				CameraParameters parameters = this.getParameters();
				parameters.setString("face-beautify", "0");
				parameters.setString("raw-and-jpeg", "1");
				setParameters(parameters);
				save_raw_image = true;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (save_raw_image) {

			// takePicture
			byte[] byteArray = new byte[26405422];

			// getDeclaredMethod looks only in the camera object's own runtime class. If the method
			// is absent or the call fails, the error is logged and the raw capture still goes
			// ahead.
			try {
				Class[] callback_parameter_types = new Class[] { byte[].class };
				Method m = this.camera.getClass().getDeclaredMethod("addRawImageCallbackBuffer", callback_parameter_types);
				Object[] callback_parameters = new Object[] { byteArray };
				m.invoke(this.camera, callback_parameters);
			} catch (Exception e) {
				Log.e("RNG", "Error", e);
			}

			// Argument order follows Camera.takePicture: shutter, raw, postview, JPEG.
			this.camera.takePicture(new RawShutterCallback(this, shutterCallback), new RawPictureCallback(this), new FallbackPictureCallback(this), new ListenerPictureCallback(this, jpegCallback));

		} else {

			// No raw callback is passed here, so this capture starts no DNG write.
			this.camera.takePicture(new ListenerShutterCallback(this, shutterCallback), null, new FallbackPictureCallbackNoListener(this), new ListenerPictureCallbackBasic(this, jpegCallback));
		}

	}

	/**
	 * Builds the only fully set-up instance: the counter starts at zero and a fresh RawSettings is
	 * attached.
	 */
	public static LegacyCamera create(Camera camera, Context context) {

		LegacyCamera device = new LegacyCamera();
		device.camera = camera;
		device.context = context;
		device.pendingWrites = new AtomicInteger(0);
		device.rawSettings = new RawSettings();
		return device;

	}

	@Override
	public final int getPendingWriteCount() {
		return pendingWrites.get();
	}

}
