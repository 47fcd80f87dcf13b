/*
 * Chooses and opens a camera backend for the device. The options are a fake camera when the
 * launching Activity's intent has a fake extra, Samsung vendor camera classes, the Camera2
 * controller, an enhanced version 1 wrapper on OnePlus a0001, or the plain version 1 API.
 * useCompatMode decides between Camera2 and version 1 from a preference, an intent extra, the API
 * level, the chosen camera type, model lists and camera feature flags. The chosen type comes from
 * the sticky CameraTypeEvent on the default EventBus, so open and useCompatMode can answer
 * differently once a new event is posted.
 */
package com.evbeto.android.camera.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evbeto.android.camera2.Camera2Controller;
import com.evbeto.android.camera.fake.FakeDeviceCamera;
import com.evbeto.android.camera1.LegacyCameraDevice;
import com.evbeto.android.device.quirks.SamsungQuirks;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.events.CameraTypeEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CameraInterface {

    /**
     * Opens the camera through the first backend that applies to this device.
     */
    public static CameraController open(Context context) {
        // The first check that applies wins. The fake and Samsung checks must come before
        // useCompatMode, which returns true for both and would otherwise send them down the
        // version 1 path.
        if (hasFakeExtra(context)) {
            return FakeDeviceCamera.create(context);
        }

        // This variant always opens camera id 0 on every path except the fake camera.
        if (SamsungQuirks.needsSamsungFix()) {
            return openSecCompat(context, 0);
        }

        if (!useCompatMode(context)) {
            return Camera2Controller.open(context);
        }

        if (isOnePlusA0001()) {
            return openEnhanced(context, 0);
        }

        return openCompat(0);
    }

    /**
     * Opens the camera with a given Id.
     */
    public static CameraController open(Context context, int cameraId) {
        if (hasFakeExtra(context)) {
            return FakeDeviceCamera.create(context);
        }

        if (SamsungQuirks.needsSamsungFix()) {
            return openSecCompat(context, cameraId);
        }

        if (!useCompatMode(context)) {
            return Camera2Controller.openCamera(context, cameraId);
        }

        // On OnePlus a0001 only non-front ids use openEnhanced; the front camera, and every id on
        // other devices, use openCompat. For example, if the front id is 1, open(context, 1) on an
        // a0001 gives openCompat(1).
        int frontCamera = findFrontCameraId(context);
        if (!isOnePlusA0001() || cameraId == frontCamera) {
            return openCompat(cameraId);
        }

        return openEnhanced(context, cameraId);
    }

    /**
     * Opens the front camera.
     */
    public static CameraController openFront(Context context) {
        return open(context, findFrontCameraId(context));
    }

    /**
     * Returns the id of the front camera, or -1 if there is none.
     */
    public static int findFrontCameraId(Context context) {
        // The id comes from the same backend that useCompatMode selects for open.
        if (!useCompatMode(context)) {
            return Camera2Controller.findFrontCameraId(context);
        } else {
            return LegacyCameraDevice.findFrontCameraId();
        }
    }

    /**
     * Orientation from the last successful getCameraOrientation call, returned when a later lookup
     * throws; it is 0 until one succeeds.
     */
    private static int lastOrientation = 0;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int getCameraOrientation() {
        // Any RuntimeException from finding the front camera or reading its info is printed, and
        // the cached lastOrientation is returned instead.
        int o = 0;
        try {
            int id = LegacyCameraDevice.findFrontCameraId();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            o = info.orientation;
            lastOrientation = o;
        } catch (RuntimeException e) {
            e.printStackTrace();
            o = lastOrientation;
        }
        return o;
    }

    /**
     * Returns true if the device has a front camera.
     */
    public static boolean hasFrontCamera(Context ctx) {
        // findFrontCameraId returns -1 when there is no front camera.
        return findFrontCameraId(ctx) != -1;
    }


    /** Opens the camera through the version 1 API, using openLegacy on some devices. */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static CameraController openCompat(final int id) {
        // Listed Sony and Motorola models open through Camera.openLegacy, found by reflection. If
        // the method is missing, cannot be accessed or throws, the error is printed and the plain
        // Camera.open path below is used.
        boolean useLegacyOpen = isSonyXperia()
                || (CameraSettings2.isManufacturer("motorola") && CameraSettings2.isModel("g (4)"))
                || (CameraSettings2.isManufacturer("motorola") && CameraSettings2.isModel("g (5)"))
                || (CameraSettings2.isManufacturer("motorola") && CameraSettings2.isModel("xt1650"))
                || (CameraSettings2.isManufacturer("motorola") && (CameraSettings2.isModel("moto z (2)") || CameraSettings2.isModel("xt1789")))
                || (CameraSettings2.isManufacturer("motorola") && (CameraSettings2.isModel("xt1563") || CameraSettings2.isModel("xt1635") || CameraSettings2.isModel("moto z2 play") || CameraSettings2.isModel("xt1710")));
        if (useLegacyOpen) {
            try {
                Method openLegacy = Camera.class.getMethod("openLegacy", int.class, int.class);
                // 256 selects HAL version 1.0
                return LegacyCameraDevice.create(
                        (Camera) openLegacy.invoke(null, id, 256));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return LegacyCameraDevice.create(Camera.open(id));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static CameraController openEnhanced(Context context, int id) {
        return com.evbeto.android.camera.raw.legacy.LegacyCamera.create(Camera.open(id), context);
    }

    /**
     * Tries SecCamera, then SemCamera, catching NoClassDefFoundError when a class is absent, and
     * falls back to openCompat when neither loads. Errors other than NoClassDefFoundError thrown
     * while opening are not caught.
     */
    private static CameraController openSecCompat(Context context, int id) {
        Log.d("CameraInterface", "openCameraSecCompat: try to use SecCamera");
        try {
            com.sec.android.seccamera.SecCamera cam = com.sec.android.seccamera.SecCamera.open(id);
            Log.d("CameraInterface", "openCameraSecCompat: using SecCamera");
            return com.evbeto.android.camera.raw.samsung.SamsungCamera.create(cam, context);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        Log.d("CameraInterface", "openCameraSecCompat: try to use SemCamera");
        try {
            com.samsung.android.camera.core.SemCamera cam = com.samsung.android.camera.core.SemCamera.open(id);
            Log.d("CameraInterface", "openCameraSecCompat: using SemCamera");
            return com.evbeto.android.samsungcam.SamsungCamera.create(cam, context);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        Log.d("CameraInterface", "openCameraSecCompat: not available. Using CameraCompat");
        return openCompat(id);
    }

    /**
     * Returns the type from the latest sticky CameraTypeEvent, or 7 when none has been posted.
     * isFrontCameraChosen and isBackCameraChosen compare this value with 9 and 8.
     */
    public static int getCameraType() {
        CameraTypeEvent event = (CameraTypeEvent) EventBus.getDefault().getStickyEvent(CameraTypeEvent.class);
        if (event != null) {
            return event.type;
        } else {
            return 7;
        }
    }

    public static boolean isFrontCameraChosen() {
        return getCameraType() == 9;
    }

    public static boolean isBackCameraChosen() {
        return getCameraType() == 8;
    }

    /**
     * Only an Activity whose intent carries the fake extra counts; any other Context gives false.
     */
    private static boolean hasFakeExtra(Context context) {
        return context instanceof Activity
                && ((Activity) context).getIntent() != null
                && ((Activity) context).getIntent().hasExtra("fake");
    }

    /** Check if we should use the legacy API or not for camera control. */
    public static boolean useCompatMode(Context context) {
        // Allow overriding camera mode via setting.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("force_v1", false)) {
            return true;
        }
        // Allow overriding camera mode via intent extras.
        if (context instanceof Activity
                && ((Activity) context).getIntent() != null
                && ((Activity) context).getIntent().hasExtra("compat")) {
            return true;
        }
        // The Camera2 API is not available before Lollipop
        if (!AndroidUtils.isAtLeastLollipop()) {
            return true;
        }
        // A chosen front camera forces version 1, whatever the hardware reports.
        if (isFrontCameraChosen()) {
            return true;
        }

        if (CameraSettings2.isModel("nexus 4") || CameraSettings2.isModel("nexus 9") || CameraSettings2.compareModel("tcl 6039") || CameraSettings2.compareModel("tcl 6045") || CameraSettings2.compareModel("thl t100")) {
            return true;
        }
        // These models stay on version 1 unless ro.oxygen.version is at least 2.1.0. For example,
        // a property of "2.0.5" makes isOxygenVersionAtMost false, which selects version 1, and so
        // does a missing property.
        if (isA2Device()) {
            if (!AndroidUtils.isOxygenVersionAtMost("2.1.0")) {
                return true;
            }
        }
        if (CameraInterface.isSonyXperia()) {
            return true;
        }
        if (SamsungQuirks.needsSamsungFix()) {
            return true;
        }
        if (hasFakeExtra(context)) {
            return true;
        }
        // Once past the forced cases, Camera2 is chosen for FULL hardware level, for both manual
        // sensor and manual post-processing capabilities, or for the Nexus 6. Every other device
        // falls back to version 1.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL)) {
            return false;
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_SENSOR)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_POST_PROCESSING)) {
            return false;
        }
        if (CameraSettings2.isModel("nexus 6")) {
            return false;
        }
        return true;
    }

    /** Checks if the device is a OnePlus a0001. */
    private static boolean isOnePlusA0001() {
        return CameraSettings2.isManufacturer("oneplus") && CameraSettings2.isModel("a0001");
    }

    /** Checks if the device is an a2001, a2003 or a2005. */
    public static boolean isA2Device() {
        return CameraSettings2.compareModel("a2001") || CameraSettings2.compareModel("a2003") || CameraSettings2.compareModel("a2005");
    }

    /** Checks if the device is Google Nexus 5X. */
    public static boolean isNexus5x() {
        return CameraSettings2.isModel("nexus 5x");
    }

    /** Checks if the device is Google Huawei Nexus 6P. */
    public static boolean isHuaweiNexus6p() {
        return CameraSettings2.compareModel("huawei nexus 6p");
    }

    /** Checks if the device is one of the listed Sony Xperia models. */
    public static boolean isSonyXperia() {
        // Both the sony match and a match on one of the listed model codes are needed.
        return CameraSettings2.compareModel("sony") && (
                CameraSettings2.compareModel("e6603") || CameraSettings2.compareModel("e6633") || CameraSettings2.compareModel("e6653") || CameraSettings2.compareModel("e6683")
                        || CameraSettings2.compareModel("so-01h") || CameraSettings2.compareModel("sov32") || CameraSettings2.compareModel("501so")
                        || CameraSettings2.compareModel("e5803") || CameraSettings2.compareModel("e5823")
                        || CameraSettings2.compareModel("so-02h") || CameraSettings2.compareModel("e6833") || CameraSettings2.compareModel("e6853")
                        || CameraSettings2.compareModel("e6883") || CameraSettings2.compareModel("so-03h")
        );
    }

}
