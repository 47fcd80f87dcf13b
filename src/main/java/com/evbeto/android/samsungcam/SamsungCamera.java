/*
 * Adapts a Samsung SemCamera to the app's camera interfaces by passing calls through to the
 * device. It implements the device's callback interfaces itself, registers as the focus, preview,
 * face and sensor-data callback, and forwards each event to the listener last stored in its
 * fields. Parameters travel as flattened strings between the device and one cached
 * RawCaptureSettings, whose raw flags steer takePicture. Each shot gets new shutter, raw and JPEG
 * callback objects, and the raw saver shares the counter that getPendingWriteCount reads.
 * Instances must come from create, which sets the device, context and counter that the other
 * methods use.
 */
package com.evbeto.android.samsungcam;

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
import com.evbeto.android.camera.compat.util.Platform2;
import com.samsung.android.camera.core.SemCamera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class SamsungCamera implements CameraController, CameraDevice2, ExposureNotifier, SemCamera.AutoFocusCallback, SemCamera.AutoFocusMoveCallback, SemCamera.CameraSensorDataListener, SemCamera.ErrorCallback, SemCamera.FaceDetectionListener, SemCamera.OnZoomChangeListener, SemCamera.PreviewCallback {
    /**
     * Package-visible so SensorDataTask can read it when it runs; while it is null, sensor data is
     * only logged.
     */
    ExposureListener sensorDataCallback;
    protected SemCamera camera;
    private AutoFocusListener autoFocusCallback;
    private FaceListener faceCallback;
    private Context context;
    private PreviewFrameListener frameCallback;
    private PreviewFrameListener secondFrameCallback;
    private PreviewFrameListener bufferFrameCallback;
    /**
     * Created once in create and handed to every RawPictureSaver, so it counts raw copies from all
     * shots.
     */
    private AtomicInteger pendingRawSaves;
    /**
     * Created on the first getParameters call and reused, so every parameters object returned is
     * this same instance.
     */
    private RawCaptureSettings rawSettings;

    @Override
    public final void release() {
        this.camera.release();
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) {
        this.camera.setPreviewDisplay(holder);
    }

    @Override
    public final void startPreview() {
        this.camera.startPreview();
        // Raw-related settings are applied after the preview starts. Any failure is printed and
        // swallowed, so the preview keeps running without them.
        try {
            this.camera.setCameraSensorDataListener(this);
            this.camera.setCameraSensorDataListenerEnabled(true);
            CameraParameters p = getParameters();
            p.setInt("shot-mode", 34);
            p.setString("picture-format", "raw+jpeg");
            setParameters(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stopPreview() {
        // The sensor listener is switched off and detached before the preview stops, undoing
        // startPreview in reverse order.
        this.camera.setCameraSensorDataListenerEnabled(false);
        this.camera.setCameraSensorDataListener(null);
        this.camera.stopPreview();
    }

    @Override
    public final void setPreviewCallback(PreviewFrameListener callback) {
        // A null argument only detaches the device callback; the stored listener stays in
        // frameCallback.
        if (callback == null) {
            this.camera.setPreviewCallback(null);
            return;
        }
        this.frameCallback = callback;
        this.camera.setPreviewCallback(this);
    }

    /**
     * Each frame goes to every listener that is set, in a fixed order: plain, second, then
     * buffered, and each gets this wrapper as the camera.
     */
    public final void onPreviewFrame(byte[] data, SemCamera camera) {
        if (this.frameCallback != null) {
            this.frameCallback.onPreviewFrame(data, this);
        }
        if (this.secondFrameCallback != null) {
            this.secondFrameCallback.onPreviewFrame(data, this);
        }
        if (this.bufferFrameCallback != null) {
            this.bufferFrameCallback.onPreviewFrame(data, this);
        }
    }

    @Override
    public final void setPreviewCallbackWithBuffer(PreviewFrameListener callback) {
        this.bufferFrameCallback = callback;
        this.camera.setPreviewCallbackWithBuffer(this);
    }

    @Override
    public final void addCallbackBuffer(byte[] buffer) {
        this.camera.addCallbackBuffer(buffer);
    }

    @Override
    public final void autoFocus(AutoFocusListener callback) {
        // Stored before the request so that onAutoFocus can find it.
        this.autoFocusCallback = callback;
        this.camera.autoFocus(this);
    }

    public final void onAutoFocus(int result, SemCamera camera) {
        if (this.autoFocusCallback != null) {
            // Any result above zero counts as focused. The listener is cleared after one report,
            // so each autoFocus call is answered once.
            this.autoFocusCallback.onAutoFocus(result > 0);
        }
        this.autoFocusCallback = null;
    }

    @Override
    public final void cancelAutoFocus() {
        this.camera.cancelAutoFocus();
    }

    public final void onAutoFocusMoving(boolean start, SemCamera camera) {
    }

    @Override
    public final void takePicture(ShutterListener shutterCallback, PictureListener imageCallback) {
        // Each getParameters call refills the cached RawCaptureSettings from the device. The cast
        // works because getParameters always returns that instance.
        boolean isRaw = ((CameraFeatures) getParameters()).isRawEnabled();
        String rawPath = ((CameraFeatures) getParameters()).getRawPath();
        this.context.getCacheDir().getAbsolutePath();
        Log.e("Camera.Compat.SecCamera", "takePicture()");
        if (isRaw) {
            Log.e("Camera.Compat.SecCamera", "raw is enabled");
            // A 256-byte buffer is handed to the device for the raw callback data, which
            // RawPictureSaver decodes as a file path.
            this.camera.addRawImageCallbackBuffer(new byte[256]);
            try {
                CameraParameters p = getParameters();
                p.setString("picture-format", "raw+jpeg");
                p.setString("capture-raw-filepath", "/data/media/0/DCIM/Camera/");
                setParameters(p);
                Log.e("Camera.Compat.SecCamera", "raw parameters are set");
            } catch (Exception e) {
                e.printStackTrace();
                // If the raw settings fail, the shot goes ahead with raw off, so the saver ignores
                // whatever the raw callback delivers.
                isRaw = false;
                Log.e("Camera.Compat.SecCamera", "error when setting raw parameters");
            }
        } else {
            Log.e("Camera.Compat.SecCamera", "raw is not enabled");
            try {
                CameraParameters p = getParameters();
                p.setString("picture-format", "jpeg");
                setParameters(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // New callback objects for each shot fix that shot's raw flag and file name. They are
        // registered as shooting-mode callbacks and also passed to takePicture.
        ShutterCallbackAdapter shutter = new ShutterCallbackAdapter(shutterCallback);
        RawPictureSaver rawCallback = new RawPictureSaver(this.context, isRaw, rawPath, this.pendingRawSaves);
        JpegPictureCallback jpegCallback = new JpegPictureCallback(imageCallback, this);
        this.camera.setShootingModeCallbacks(shutter, rawCallback, jpegCallback);
        this.camera.takePicture(shutter, rawCallback, jpegCallback);
    }

    @Override
    public final void setDisplayRotation(int rotation) {
        this.camera.setDisplayOrientation(rotation);
    }

    @Override
    public final boolean disableShutterSound() {
        return this.camera.enableShutterSound(false);
    }

    public final void onZoomChange(int zoomValue, boolean stopped, SemCamera camera) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void setFaceListener(FaceListener callback) {
        this.faceCallback = callback;
        this.camera.setFaceDetectionListener(this);
    }

    public final void onFaceDetection(SemCamera.Face[] faces, SemCamera camera) {
        if (this.faceCallback != null) {
            FaceListener faceListener = this.faceCallback;
            // Each device face is copied field by field into a new FaceInfo, with rect becoming
            // bounds; an empty array yields an empty result.
            FaceInfo[] faceInfoArr = new FaceInfo[faces.length];
            for (int i = 0; i < faces.length; i++) {
                faceInfoArr[i] = new FaceInfo();
                faceInfoArr[i].id = faces[i].id;
                faceInfoArr[i].leftEye = faces[i].leftEye;
                faceInfoArr[i].mouth = faces[i].mouth;
                faceInfoArr[i].bounds = faces[i].rect;
                faceInfoArr[i].rightEye = faces[i].rightEye;
                faceInfoArr[i].score = faces[i].score;
            }
            faceListener.onFaces(faceInfoArr);
        }
    }

    @Override
    public final void startFaceDetection() {
        this.camera.startFaceDetection();
    }

    @Override
    public final void stopFaceDetection() {
        this.camera.stopFaceDetection();
    }

    public final void onError(int error, SemCamera camera) {
    }

    // Prefers the hidden native setter and falls back to the public Parameters API.
    @Override
    public final void setParameters(CameraParameters parameters) {
        try {
            // The flattened string of the given parameters is pushed straight to the device by
            // reflection.
            Method m = SemCamera.class.getDeclaredMethod("native_setParameters", String.class);
            m.setAccessible(true);
            m.invoke(this.camera, new Object[]{parameters.flatten()});
        } catch (NoSuchMethodException e) {
            // Each caught reflection failure, including the native call itself throwing, falls
            // back to merging the string into the device's current parameters and setting those.
            // Other exceptions propagate.
            SemCamera.Parameters p = this.camera.getParameters();
            p.unflatten(parameters.flatten());
            this.camera.setParameters(p);
        } catch (IllegalAccessException e2) {
            SemCamera.Parameters p = this.camera.getParameters();
            p.unflatten(parameters.flatten());
            this.camera.setParameters(p);
        } catch (IllegalArgumentException e3) {
            SemCamera.Parameters p = this.camera.getParameters();
            p.unflatten(parameters.flatten());
            this.camera.setParameters(p);
        } catch (InvocationTargetException e4) {
            SemCamera.Parameters p = this.camera.getParameters();
            p.unflatten(parameters.flatten());
            this.camera.setParameters(p);
        }
    }

    @Override
    public final CameraParameters getParameters() {
        // Created lazily; the same object is refilled and returned on every call, so all callers
        // share it.
        if (this.rawSettings == null) {
            this.rawSettings = new RawCaptureSettings();
        }
        return fillParameters(this.rawSettings);
    }

    // Prefers the hidden native getter and falls back to the public Parameters API.
    private CameraParameters fillParameters(CameraParameters cameraParameters) {
        try {
            // Called with no arguments; the flattened string it returns is loaded into the given
            // object, which is also the return value.
            Method m = SemCamera.class.getDeclaredMethod("native_getParameters");
            m.setAccessible(true);
            cameraParameters.unflatten((String) m.invoke(this.camera, (Object[]) null));
        } catch (NoSuchMethodException e) {
            cameraParameters.unflatten(this.camera.getParameters().flatten());
        } catch (IllegalAccessException e2) {
            cameraParameters.unflatten(this.camera.getParameters().flatten());
        } catch (IllegalArgumentException e3) {
            cameraParameters.unflatten(this.camera.getParameters().flatten());
        } catch (InvocationTargetException e4) {
            cameraParameters.unflatten(this.camera.getParameters().flatten());
        }
        return cameraParameters;
    }

    public static SamsungCamera create(SemCamera camera, Context context) {
        // Fields are set directly because no constructor takes them; the counter starts at zero.
        SamsungCamera device = new SamsungCamera();
        device.camera = camera;
        device.context = context;
        device.pendingRawSaves = new AtomicInteger(0);
        return device;
    }

    @Override
    public final int getPendingWriteCount() {
        // Number of raw copies that RawPictureSaver has started but not yet finished.
        return this.pendingRawSaves.get();
    }

    @Override
    public final void setExposureListener(ExposureListener callback) {
        this.sensorDataCallback = callback;
    }

    public final void onCameraSensorData(SemCamera.CameraSensorData data) {
        Log.e("Camera.Compat.SecCamera", "exposure_time = " + data.exposureTime + " iso = " + data.iso);
        if (this.sensorDataCallback != null) {
            // The data goes to a SensorDataTask through Platform2.post instead of to the listener
            // here, and the task reads the listener again when it runs.
            Platform2.post(new SensorDataTask(this, data));
        }
    }
}
