package com.sec.android.seccamera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Samsung's SecCamera SDK (com.sec.android.seccamera), which no registry serves: a
 * camera device that keeps the parameters it is given and answers, on the main thread, the
 * callbacks the app registers. A picture is a JPEG of a plain frame at the picture size; with
 * "picture-format=raw+jpeg" and a raw buffer added, the frame's pixels are also written to a file
 * in "capture-raw-filepath", whose path is handed to the raw callback in that buffer. Exposure
 * readings carry the "iso" and "exposure-time" (microseconds, reported in nanoseconds) of the
 * parameters. Samsung firmware from Android 7 on carries SemCamera in its place: there, open fails
 * as the missing class would.
 */
public class SecCamera {

	public interface AutoFocusCallback {
		void onAutoFocus(int result, SecCamera camera);
	}

	public interface AutoFocusMoveCallback {
		void onAutoFocusMoving(boolean start, SecCamera camera);
	}

	public interface CameraCurrentSettingListener {
		void onCameraCurrentSet(CameraCurrentSet settings);
	}

	public interface ErrorCallback {
		void onError(int error, SecCamera camera);
	}

	public interface FaceDetectionListener {
		void onFaceDetection(Face[] faces, SecCamera camera);
	}

	public interface OnZoomChangeListener {
		void onZoomChange(int zoomValue, boolean stopped, SecCamera camera);
	}

	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, SecCamera camera);
	}

	public interface PictureCallback {
		void onPictureTaken(byte[] data, SecCamera camera);
	}

	public interface ShutterCallback {
		void onShutter();
	}

	public static class Face {
		public int id;
		public int score;
		public Point leftEye;
		public Point rightEye;
		public Point mouth;
		public Rect rect;
	}

	public static class CameraCurrentSet {
		public int iso;
		public long exposure_time;
	}

	public static class Parameters {
		private final Map<String, String> values = new LinkedHashMap<>();

		public String flatten() {
			StringBuilder flattened = new StringBuilder();
			for (Map.Entry<String, String> entry : values.entrySet()) {
				flattened.append(flattened.length() > 0 ? ";" : "").append(entry.getKey()).append('=').append(entry.getValue());
			}
			return flattened.toString();
		}

		public void unflatten(String flattened) {
			values.clear();
			for (String pair : flattened.split(";")) {
				int pos = pair.indexOf('=');
				if (pos > 0) {
					values.put(pair.substring(0, pos), pair.substring(pos + 1));
				}
			}
		}

		String get(String key) {
			return values.get(key);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Parameters parameters = new Parameters();
	private boolean previewing;
	private PreviewCallback previewCallback;
	private PreviewCallback bufferCallback;
	private byte[] previewBuffer;
	private byte[] rawBuffer;
	private FaceDetectionListener faceListener;
	private CameraCurrentSettingListener currentSettingListener;
	private boolean currentSetEnabled;
	private int rawCount;

	public static SecCamera open(int cameraId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			throw new NoClassDefFoundError("com/sec/android/seccamera/SecCamera");
		}
		SecCamera camera = new SecCamera();
		camera.parameters.unflatten("preview-size=640x480;preview-size-values=640x480,320x240;picture-size=1280x960;"
				+ "picture-size-values=1280x960,640x480;picture-format=jpeg;focus-mode=auto;focus-mode-values=auto,infinity;"
				+ "flash-mode=off;flash-mode-values=off;iso=auto;iso-values=auto,100,200,400,800;exposure-time=33333");
		return camera;
	}

	public Parameters getParameters() {
		Parameters copy = new Parameters();
		copy.unflatten(parameters.flatten());
		return copy;
	}

	public void setParameters(Parameters p) {
		parameters.unflatten(p.flatten());
	}

	public void release() {
		previewing = false;
	}

	public void setPreviewDisplay(SurfaceHolder holder) {
	}

	public void setDisplayOrientation(int degrees) {
	}

	/** Starts the preview: one frame goes to the preview callbacks, one reading to the setting listener. */
	public void startPreview() {
		previewing = true;
		final int[] size = size("preview-size");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!previewing) {
					return;
				}
				if (previewCallback != null) {
					previewCallback.onPreviewFrame(new byte[size[0] * size[1] * 3 / 2], SecCamera.this);
				}
				if (bufferCallback != null && previewBuffer != null) {
					byte[] frame = previewBuffer;
					previewBuffer = null;
					bufferCallback.onPreviewFrame(frame, SecCamera.this);
				}
				if (currentSettingListener != null && currentSetEnabled) {
					CameraCurrentSet set = new CameraCurrentSet();
					set.iso = number("iso", 100);
					set.exposure_time = number("exposure-time", 33333) * 1000L;
					currentSettingListener.onCameraCurrentSet(set);
				}
			}
		});
	}

	public void stopPreview() {
		previewing = false;
	}

	public void setPreviewCallback(PreviewCallback callback) {
		previewCallback = callback;
	}

	public void setPreviewCallbackWithBuffer(PreviewCallback callback) {
		bufferCallback = callback;
	}

	public void addCallbackBuffer(byte[] buffer) {
		previewBuffer = buffer;
	}

	public void addRawImageCallbackBuffer(byte[] buffer) {
		rawBuffer = buffer;
	}

	/** Reports focus (result 1) on the main thread. */
	public void autoFocus(final AutoFocusCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onAutoFocus(1, SecCamera.this);
			}
		});
	}

	public void cancelAutoFocus() {
	}

	public boolean enableShutterSound(boolean enabled) {
		return true;
	}

	public void setFaceDetectionListener(FaceDetectionListener listener) {
		faceListener = listener;
	}

	/** Reports the faces found: none, as the frame is plain. */
	public void startFaceDetection() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (faceListener != null) {
					faceListener.onFaceDetection(new Face[0], SecCamera.this);
				}
			}
		});
	}

	public void stopFaceDetection() {
	}

	public void enableCurrentSet(boolean enabled) {
		currentSetEnabled = enabled;
	}

	public void setCameraCurrentSettingListener(CameraCurrentSettingListener listener) {
		currentSettingListener = listener;
	}

	public void setShootingModeCallbacks(ShutterCallback shutter, PictureCallback raw, PictureCallback jpeg) {
	}

	/** Shutter, then raw, then JPEG, on the main thread. */
	public void takePicture(final ShutterCallback shutter, final PictureCallback raw, final PictureCallback jpeg) {
		final int[] size = size("picture-size");
		final Bitmap frame = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
		final byte[] rawData = "raw+jpeg".equals(parameters.get("picture-format")) ? writeRaw(frame) : null;
		ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, jpegStream);
		final byte[] jpegData = jpegStream.toByteArray();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (raw != null) {
					raw.onPictureTaken(rawData, SecCamera.this);
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(jpegData, SecCamera.this);
				}
			}
		});
	}

	/** Writes the frame's pixels to the raw folder and returns the raw buffer holding the file's path, or null. */
	private byte[] writeRaw(Bitmap frame) {
		String folder = parameters.get("capture-raw-filepath");
		if (rawBuffer == null || folder == null) {
			return null;
		}
		File file = new File(folder, "RAW_" + (++rawCount) + ".raw");
		try {
			FileOutputStream out = new FileOutputStream(file);
			int[] pixels = new int[frame.getWidth() * frame.getHeight()];
			frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
			for (int pixel : pixels) {
				out.write(pixel >> 8 & 0xff);
			}
			out.close();
		} catch (IOException e) {
			return null;
		}
		byte[] path = file.getAbsolutePath().getBytes();
		byte[] buffer = rawBuffer;
		rawBuffer = null;
		System.arraycopy(path, 0, buffer, 0, Math.min(path.length, buffer.length));
		return buffer;
	}

	private int[] size(String key) {
		String[] size = parameters.get(key).split("x");
		return new int[] {Integer.parseInt(size[0]), Integer.parseInt(size[1])};
	}

	private int number(String key, int defaultValue) {
		try {
			return Integer.parseInt(parameters.get(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
