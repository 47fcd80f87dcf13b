/*
 * Implements the compat CameraController on top of the legacy android.hardware.Camera, which
 * create() stores and the instance methods forward to. Listener arguments are wrapped in small
 * adapter objects that turn platform callbacks into compat listener calls. Parameters move as the
 * flattened "key=value;key=value" string. getParameters parses the camera's string into a
 * LegacyCameraParameters. setParameters writes a flattened string back, trying a private native
 * setter by reflection first and falling back to the public Parameters API.
 */
package com.evbeto.android.camera1;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.evbeto.android.camera.compat.AutoFocusListener;
import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.FaceListener;
import com.evbeto.android.camera.compat.PictureListener;
import com.evbeto.android.camera.compat.PreviewFrameListener;
import com.evbeto.android.camera.compat.ShutterListener;
import com.evbeto.android.corecamera.DisplayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LegacyCameraDevice implements CameraController {

    /**
     * The platform camera this device controls. It is set by create and used by every instance
     * method.
     */
    protected Camera camera;

    @Override
    public final void release() {
        camera.release();
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) {
        try {
            this.camera.setPreviewDisplay(holder);
        } catch (Throwable th) {
            // rethrow lets the checked IOException from setPreviewDisplay escape without a throws
            // clause. The leading throw only satisfies the compiler, since rethrow never returns.
            throw rethrow(th);
        }
    }

    @Override
    public final void startPreview() {
        this.camera.startPreview();
    }

    @Override
    public final void stopPreview() {
        this.camera.stopPreview();
    }

    @Override
    public final void setPreviewCallback(PreviewFrameListener listener) {
        // Null clears the platform callback instead of installing an adapter with no listener.
        if (listener == null) {
            this.camera.setPreviewCallback(null);
        } else {
            this.camera.setPreviewCallback(new PreviewCallbackAdapter(this, listener));
        }
    }

    @Override
    public final void setPreviewCallbackWithBuffer(PreviewFrameListener listener) {
        // Unlike setPreviewCallback, a null listener still installs an adapter, which then ignores
        // frames. Frames arrive only in buffers queued through addCallbackBuffer.
        this.camera.setPreviewCallbackWithBuffer(new PreviewBufferCallbackAdapter(this, listener));
    }

    @Override
    public final void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    @Override
    public final void autoFocus(AutoFocusListener listener) {
        camera.autoFocus(new AutoFocusAdapter(this, listener));
    }

    @Override
    public final void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    @Override
    public void takePicture(ShutterListener shutterListener, PictureListener pictureListener) {
        // The raw adapter is built without a listener, so raw data is dropped. The compressed
        // image reaches pictureListener through the third callback.
        camera.takePicture(new ShutterCallbackAdapter(this, shutterListener), new RawPictureCallbackAdapter(this), new PictureCallbackAdapter(this, pictureListener));
    }

    @Override
    public final void setDisplayRotation(int rotation) {
        this.camera.setDisplayOrientation(rotation);
    }

    @Override
    public final boolean disableShutterSound() {
        // The platform returns false when the shutter sound cannot be turned off, and that result
        // is passed straight back.
        return this.camera.enableShutterSound(false);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void setFaceListener(FaceListener listener) {
        // Installing the listener does not start detection; startFaceDetection must be called
        // afterwards.
        camera.setFaceDetectionListener(new FaceDetectionAdapter(this, listener));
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
    public final void setParameters(CameraParameters p) {
        try {
            Method m = Camera.class.getDeclaredMethod("native_setParameters");
            m.setAccessible(true);
            // The private setter takes the flattened string directly, with no round trip through
            // Camera.Parameters.
            m.invoke(this.camera, p.flatten());
        } catch (NoSuchMethodException e) {
            // Fallback: loads the camera's current Parameters, fills it from the flattened string
            // and writes it back through the public setter.
            Camera.Parameters params = camera.getParameters();
            params.unflatten(p.flatten());
            camera.setParameters(params);
        } catch (IllegalAccessException e) {
            Camera.Parameters params = camera.getParameters();
            params.unflatten(p.flatten());
            camera.setParameters(params);
        } catch (IllegalArgumentException e) {
            Camera.Parameters params = camera.getParameters();
            params.unflatten(p.flatten());
            camera.setParameters(params);
        } catch (InvocationTargetException e) {
            Camera.Parameters params = camera.getParameters();
            params.unflatten(p.flatten());
            camera.setParameters(params);
        }
    }

    @Override
    public CameraParameters getParameters() {
        // Each call builds a fresh snapshot. Changes to it reach the camera only when it is passed
        // to setParameters.
        return readParameters(new LegacyCameraParameters());
    }

    public final CameraParameters readParameters(CameraParameters p) {
        try {
            // Tries the private getter through reflection first. On any reflection failure the
            // public getParameters().flatten() string is parsed instead, as it is when the private
            // getter returns null. The object passed in is filled and returned.
            Method m = Camera.class.getDeclaredMethod("native_getParameters");
            m.setAccessible(true);
            String flattened = (String) m.invoke(this.camera);
            p.unflatten(flattened != null ? flattened : camera.getParameters().flatten());
        } catch (NoSuchMethodException e) {
            p.unflatten(camera.getParameters().flatten());
        } catch (IllegalAccessException e) {
            p.unflatten(camera.getParameters().flatten());
        } catch (IllegalArgumentException e) {
            p.unflatten(camera.getParameters().flatten());
        } catch (InvocationTargetException e) {
            p.unflatten(camera.getParameters().flatten());
        }
        return p;
    }

    public static LegacyCameraDevice create(Camera camera) {
        // Wraps an already opened camera; release() on the device releases that same camera.
        LegacyCameraDevice device = new LegacyCameraDevice();
        device.camera = camera;
        return device;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int findFrontCameraId() {
        // Below Gingerbread the lookup is skipped and -1 is returned. Example: a back camera at 0
        // and a front camera at 1 gives 1, and only the first front-facing index is returned.
        if (DisplayUtils.hasGingerbread()) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            }
        }
        return -1;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged while
        // callers see T inferred as RuntimeException.
        throw (T) x;
    }
}
