/*
 * Wraps a CameraController for exposure and white-balance locks, focus and metering areas, video
 * stabilization and face detection. Each setter reads the current parameters, changes one value
 * and writes the whole set back, so every change costs a get and a set on the device. While
 * setActive(true) holds, face callbacks arrive here and their bounds are handed on as MeteringArea
 * objects to the areas listener. That listener discards them until setAreasListener installs
 * another.
 */
package com.evbeto.android.corecamera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.FaceInfo;
import com.evbeto.android.camera.compat.FaceListener;
import com.evbeto.android.camera.compat.FocusArea;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class FocusMeteringController implements FaceListener {

    /**
     * Public static and not final, so a change applies to every instance and to areas built
     * afterwards; each focus and metering area made here gets this weight.
     */
    public static int defaultWeight = 1000;
    public static int defaultSize = 1000;
    private CameraController cameraDevice;
    private MeteringAreasListener areasListener;
    private boolean registered;

    public FocusMeteringController(CameraController camera) {

        cameraDevice = camera;
        // A no-op listener is installed so onFaces can always call it, even before
        // setAreasListener.
        areasListener = new NoOpFocusAreasListener(this);
        registered = false;

    }

    public final boolean isAeLockSupported() {
        return cameraDevice.getParameters().isAutoExposureLockSupported();
    }

    public final void setAeLock(boolean locked) {
        CameraParameters parameters = cameraDevice.getParameters();
        parameters.setAutoExposureLock(locked);
        cameraDevice.setParameters(parameters);
    }

    public final boolean isAwbLockSupported() {
        return cameraDevice.getParameters().isAutoWhiteBalanceLockSupported();
    }

    public final void setAwbLock(boolean locked) {
        CameraParameters parameters = cameraDevice.getParameters();
        parameters.setAutoWhiteBalanceLock(locked);
        cameraDevice.setParameters(parameters);
    }

    public final int getFocusAreaCount() {
        return cameraDevice.getParameters().getMaxFocusAreas();
    }

    public final int getMeteringAreaCount() {
        return cameraDevice.getParameters().getMaxMeteringAreas();
    }

    /**
     * Replaces any earlier focus areas with this single rectangle at defaultWeight.
     */
    public final void setFocusArea(Rect area) {
        CameraParameters parameters = cameraDevice.getParameters();
        List<FocusArea> areas = new ArrayList<FocusArea>();
        areas.add(new FocusArea(area, defaultWeight));
        parameters.setFocusAreas(areas);
        cameraDevice.setParameters(parameters);
    }

    public final void setMeteringAreaRect(int x, int y, int width, int height) {
        // Converts size to edges: x 10, y 20, width 100, height 50 gives Rect(10, 20, 110, 70).
        setMeteringArea(new Rect(x, y, x + width, y + height));
    }

    public final void setMeteringArea(Rect area) {

        CameraParameters parameters = cameraDevice.getParameters();

        // As with focus, the list holds only this one area, replacing earlier ones.
        List<FocusArea> areas = new ArrayList<FocusArea>();
        areas.add(new FocusArea(area, defaultWeight));
        parameters.setMeteringAreas(areas);

        cameraDevice.setParameters(parameters);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public final boolean isVideoStabilizationSupported() {
        // Below API 15 stabilization counts as unsupported, and setVideoStabilization does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return cameraDevice.getParameters().isVideoStabilizationSupported();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public final void setVideoStabilization(boolean enabled) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

            CameraParameters cameraParameters = cameraDevice.getParameters();
            cameraParameters.setVideoStabilization(enabled);
            // Video stabilization and the recording hint are always switched together.
            cameraParameters.setRecordingHint(enabled);
            cameraDevice.setParameters(cameraParameters);

        }
    }

    public final String getFocusMode() {
        return cameraDevice.getParameters().getFocusMode();
    }

    /**
     * Idempotent: registered tracks whether the face listener and face detection are installed. A
     * failed activation leaves it false so a later call retries. A failed deactivation still
     * clears it.
     */
    public final void setActive(boolean active) {

        if (active) {

            if (!registered) {
                try {
                    // registered becomes true only after both the listener and the detection calls
                    // return without throwing.
                    cameraDevice.setFaceListener(this);
                    cameraDevice.startFaceDetection();
                    registered = true;
                } catch (IllegalArgumentException ex) {
                    registered = false;
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                    registered = false;
                }
            }

        } else {

            if (registered) {
                try {
                    // The listener is removed before detection stops; registered is cleared
                    // whether or not these calls throw.
                    cameraDevice.setFaceListener(null);
                    cameraDevice.stopFaceDetection();
                    registered = false;
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                    registered = false;
                }
            }

        }

    }

    public final void setAreasListener(MeteringAreasListener areasListener) {
        this.areasListener = areasListener;
    }

    @Override
    public final void onFaces(FaceInfo[] faces) {

        // A new list is built on every callback; an empty faces array still reaches the listener
        // as an empty list, so listeners see faces disappear.
        List<MeteringArea> meteringAreas = new ArrayList<>();

        for (int n = 0; n < faces.length; n++) {
            MeteringArea area = new MeteringArea(this);
            // Each area takes the face bounds as reported; no conversion is applied here.
            area.area = faces[n].bounds;
            meteringAreas.add(area);
        }

        areasListener.onAreasChanged(meteringAreas);
    }
}
