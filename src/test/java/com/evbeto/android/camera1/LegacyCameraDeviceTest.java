/*
 * Checks that LegacyCameraDevice passes an android.hardware.Camera through faithfully under
 * Robolectric's camera shadow. Parameters written through the wrapper reach the camera and read
 * back the same, and preview, focus, frame and picture callbacks are delivered, with the wrapper
 * as the frame source.
 */
package com.evbeto.android.camera1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;

import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.FocusArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyCameraDeviceTest {

    /**
     * JUnit makes a new instance for each test, so each test opens and wraps camera 0 afresh.
     */
    private final Camera camera = Camera.open(0);
    private final LegacyCameraDevice device = LegacyCameraDevice.create(camera);

    @Test
    public void parametersRoundTripThroughTheCamera() {
        CameraParameters params = device.getParameters();
        assertEquals(new CameraSize(640, 480), params.getPreviewSize());
        assertTrue(params.getSupportedFocusModes().contains("auto"));
        // A LegacyCameraParameters made on its own, with no camera behind it, reports a step of 0.
        assertEquals(0f, new LegacyCameraParameters().getExposureCompensationStep(), 0f);

        params.setPreviewSize(320, 240);
        params.set("jpeg-quality", 80);
        params.setFocusAreas(Collections.singletonList(new FocusArea(new Rect(-100, -50, 100, 50), 1)));
        device.setParameters(params);

        assertEquals(320, camera.getParameters().getPreviewSize().width);
        assertEquals(80, camera.getParameters().getJpegQuality());
        CameraParameters reread = device.getParameters();
        assertEquals(new CameraSize(320, 240), reread.getPreviewSize());
        // Focus areas are written in the camera's string form, one (left,top,right,bottom,weight)
        // group per area.
        assertEquals("(-100,-50,100,50,1)", reread.get("focus-areas"));
    }

    @Test
    public void previewFocusAndPictureCallbacks() {
        device.startPreview();
        assertTrue(shadowOf(camera).isPreviewing());

        boolean[] focused = {false};
        device.autoFocus(success -> focused[0] = success);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(focused[0]);

        List<Object> frames = new ArrayList<>();
        // Frames are reported with the wrapper, not the raw Camera, as their source.
        device.setPreviewCallback((data, source) -> frames.add(source));
        shadowOf(camera).invokePreviewCallback(new byte[4]);
        assertEquals(Collections.singletonList(device), frames);

        List<Object> events = new ArrayList<>();
        // The shutter fires before the JPEG data arrives; the shadow delivers an empty array.
        device.takePicture(() -> events.add("shutter"), events::add);
        assertEquals("shutter", events.get(0));
        assertArrayEquals(new byte[0], (byte[]) events.get(1));

        device.stopPreview();
        assertFalse(shadowOf(camera).isPreviewing());
        device.release();
        assertTrue(shadowOf(camera).isReleased());
    }
}
