/*
 * Exercises SamsungCamera on top of a SemCamera device opened at index 0. On preview start, the
 * device parameters gain shot-mode and a raw+jpeg picture format, and the exposure listener
 * receives ISO 100 with exposure time 33333000. An autofocus request delivers true. Taking a
 * picture keeps the raw format and the raw file name set through the wrapper, calls the shutter
 * callback before delivering JPEG bytes, and leaves no pending writes. Callbacks arrive through
 * the main looper, so each step idles it before asserting.
 */
package com.evbeto.android.samsungcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evbeto.android.camera.compat.CameraParameters;
import com.samsung.android.camera.core.SemCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SamsungCameraTest {

    /**
     * Both fields are created again for every test, so each test starts with a newly opened device
     * and wrapper.
     */
    private final SemCamera device = SemCamera.open(0);
    private final SamsungCamera camera = SamsungCamera.create(device, RuntimeEnvironment.getApplication());
    /**
     * Collects callback results in arrival order. The index-based assertions rely on that order.
     */
    private final List<Object> events = new ArrayList<>();

    private void idle() {
        // Runs the tasks already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewReportsSensorDataAndFocuses() {
        camera.setExposureListener((iso, exposureTime, aperture) -> events.add(iso + "/" + exposureTime));
        camera.startPreview();
        idle();
        String flattened = device.getParameters().flatten();
        assertTrue(flattened.contains("shot-mode=34") && flattened.contains("picture-format=raw+jpeg"));
        assertEquals("100/33333000", events.get(0));

        camera.autoFocus(events::add);
        idle();
        assertEquals(true, events.get(1));
    }

    @Test
    public void pictureKeepsRawSettingsAndDeliversShutterThenJpeg() {
        CameraParameters params = camera.getParameters();
        // These raw settings are set through the wrapper's parameters. After the picture, the
        // filename must still be readable from the wrapper.
        params.set("camera2-raw-capture", 1);
        params.set("camera2-raw-filename", "/raw/IMG_1.dng");
        camera.setParameters(params);

        camera.takePicture(() -> events.add("shutter"), events::add);
        idle();
        assertTrue(device.getParameters().flatten().contains("picture-format=raw+jpeg"));
        assertEquals("/raw/IMG_1.dng", camera.getParameters().getString("camera2-raw-filename"));
        assertEquals("shutter", events.get(0));
        byte[] jpeg = (byte[]) events.get(1);
        // The delivered bytes must begin with FF D8, the JPEG start-of-image marker.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {jpeg[0], jpeg[1]});
        assertEquals(0, camera.getPendingWriteCount());
    }
}
