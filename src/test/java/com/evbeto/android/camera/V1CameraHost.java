package com.evbeto.android.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.evbeto.android.camera1.LegacyCameraDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The device's part of the v1 camera under Robolectric: Main started on the version 1 API (the
 * intent extra "compat"), and the camera that Robolectric's shadow stands for, so that a test can
 * hand preview frames to the callback the app registered, as the device would.
 */
public final class V1CameraHost {

    private V1CameraHost() {
    }

    /** Starts Main on the v1 camera with the given intent and runs the main looper. */
    public static ActivityController<Main> start(Intent intent) {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent.putExtra("compat", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The device camera behind Main's open v1 camera. */
    public static Camera camera(Main main) throws ReflectiveOperationException {
        Field camera = LegacyCameraDevice.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(main.camera);
    }

    /**
     * Hands one NV21 preview frame of one grey to the preview callback the app registered: into
     * the buffer the app gave last, where it gave buffers (each one is given back after its frame).
     */
    public static void deliverFrame(Main main, int luma) throws ReflectiveOperationException {
        Camera.Size size = camera(main).getParameters().getPreviewSize();
        List<byte[]> buffers = shadowOf(camera(main)).getAddedCallbackBuffers();
        byte[] frame = buffers.isEmpty() ? new byte[size.width * size.height * 3 / 2] : buffers.get(buffers.size() - 1);
        Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        shadowOf(camera(main)).invokePreviewCallback(frame);
    }
}
