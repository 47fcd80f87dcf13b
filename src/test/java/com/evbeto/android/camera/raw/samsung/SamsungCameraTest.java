/*
 * Opens a SecCamera with the SDK level set to M, wraps it in SamsungCamera, and checks exposure
 * reporting and picture format around a capture. On a plain build no exposure is reported on
 * preview, and the device is set to raw+jpeg. Once the build reads as samsung SM-G930F,
 * CameraInterface.open picks SamsungCamera. A capture after a preview restart then reports
 * exposure before the shutter and data, and leaves the format at jpeg.
 */
package com.evbeto.android.camera.raw.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.evbeto.android.camera.compat.CameraInterface;
import com.sec.android.seccamera.SecCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SamsungCameraTest {

    @Test
    public void exposureIsReportedOnGalaxyS7AndPicturesArrive() {
        // Firmware before Android 7 carries SecCamera.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        SecCamera device = SecCamera.open(0);
        SamsungCamera camera = SamsungCamera.create(device, RuntimeEnvironment.getApplication());
        List<Object> events = new ArrayList<>();
        // Each report is recorded as iso/exposureTime.
        camera.setExposureListener((iso, exposureTime, aperture) -> events.add(iso + "/" + exposureTime));
        camera.startPreview();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertTrue(device.getParameters().flatten().contains("picture-format=raw+jpeg"));

        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G930F");
        // This open call only checks backend selection; the camera under test stays the one
        // created above.
        assertTrue(CameraInterface.open(RuntimeEnvironment.getApplication()) instanceof SamsungCamera);
        // The preview is restarted after the build change so the model is seen on the new start.
        camera.stopPreview();
        camera.startPreview();
        shadowOf(Looper.getMainLooper()).idle();
        camera.takePicture(() -> events.add("shutter"), events::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The exposure report, 100/33333000, comes before the shutter call and the picture data.
        assertEquals("100/33333000", events.get(0));
        assertEquals("shutter", events.get(1));
        assertTrue(((byte[]) events.get(2)).length > 0);
        assertTrue(device.getParameters().flatten().contains("picture-format=jpeg"));
    }
}
