/*
 * Exercises Camera2Controller against a camera "0" registered in Robolectric's CameraManager
 * shadow. openWithPreview is the shared setup: it gives the camera a 4000x3000 active array, a
 * flash, two AF modes, a minimum focus distance of 10 and ranges for sensitivity and exposure
 * time, then opens the controller with an ImageReader surface as preview display and a buffer
 * callback, after which a capture session exists. The tests check the settings derived from those
 * characteristics, that release ends the HandlerThreads the controller started, and how preview
 * and still results reach listeners, the flash mode and the result queue.
 */
package com.evbeto.android.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.media.ImageReader;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;

import com.evbeto.android.camera.compat.ExposureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class Camera2ControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One ImageReader surface serves as both the preview target and the still target.
     */
    private final Surface surface = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 1).getSurface();
    /**
     * Listener calls in the order they arrive, checked by index in the last test.
     */
    private final List<Object> events = new ArrayList<>();

    private Camera2Controller openWithPreview() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {1, 4});
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 1600));
        shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100000L, 1000000000L));
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", characteristics);

        // Index 0 here opens the camera registered under "0" above.
        Camera2Controller controller = Camera2Controller.openCamera(context, 0);
        controller.setPreviewDisplay(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        });
        controller.setPreviewCallbackWithBuffer((data, source) -> { });
        return controller;
    }

    @Test
    public void opensCameraZeroWithItsSettingsAndConfiguresThePreview() {
        Camera2Controller controller = openWithPreview();
        assertNotNull(controller.captureSession);
        CameraSettings settings = controller.getParameters2();
        // The picture size is the whole active array.
        assertEquals("4000x3000", settings.get("picture-size"));
        // After auto, ISO steps double from the bottom of the 100..1600 sensitivity range: 100,
        // 200, 400, 800, 1600.
        assertEquals("auto,100,200,400,800,1600", settings.get("iso-values"));
        // A camera with a flash is offered off, auto, on and torch.
        assertEquals(Arrays.asList("off", "auto", "on", "torch"), settings.getSupportedFlashModes());
        assertEquals(Arrays.asList("auto", "continuous-picture", "infinity", "fv-manual"), settings.getSupportedFocusModes());
        assertEquals(100000L, settings.getMinExposureTime());

        // A fixed ISO switches auto-exposure off and puts 400 into the sensor sensitivity of the
        // preview request.
        settings.set("iso", "400");
        controller.setParameters(settings);
        CaptureRequest.Builder preview = settings.getRequestSettings();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_OFF, (int) preview.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(400, (int) preview.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(CameraMetadata.CONTROL_AF_MODE_AUTO, (int) preview.get(CaptureRequest.CONTROL_AF_MODE));

        // Manual focus: the lens position from the far end (0 dioptres) to the nearest distance
        settings.setFocusMode("fv-manual");
        // preview was taken before these calls, so the checks below show the same builder updated
        // in place.
        settings.setFocusPosition(0.25f);
        assertEquals(CameraMetadata.CONTROL_AF_MODE_OFF, (int) preview.get(CaptureRequest.CONTROL_AF_MODE));
        // With a minimum focus distance of 10 dioptres, position 0.25 gives 7.5, that is 10 × (1 −
        // 0.25); AF is off while focus is manual.
        assertEquals(7.5f, preview.get(CaptureRequest.LENS_FOCUS_DISTANCE), 0f);

        // A frame callback that finds the latest image already taken
        controller.onImageAvailable(ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 1));
    }

    @Test
    public void closeQuitsTheControllersThreads() throws InterruptedException {
        // Threads alive before opening are subtracted, leaving those started by the controller.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Camera2Controller controller = openWithPreview();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        controller.release();
        for (Thread thread : started) {
            // Each new thread gets up to two seconds to end; only HandlerThreads must have
            // stopped.
            thread.join(2000);
            assertFalse(thread.getName(), thread instanceof HandlerThread && thread.isAlive());
        }
    }

    @Test
    @Config(shadows = LostCameraManager.class)
    public void resultsReachTheListenersAndStillResultsQueueNoDng() {
        // LostCameraManager replaces the CameraManager shadow here and behaves normally until lost
        // is set.
        Camera2Controller controller = openWithPreview();
        controller.setExposureListener(new ExposureListener() {
            @Override
            public void onExposure(int iso, long exposureTime, float fnumber) {
                events.add(iso + "/" + exposureTime);
            }

            @Override
            public void onFlashRequired(boolean required) {
                events.add("flash " + required);
            }
        });
        // A preview result with ISO 200, a 10 ms exposure and an AE state asking for flash; the
        // listener is called through the main looper, hence the idle before the check.
        new PreviewCaptureCallback(controller).onCaptureCompleted(controller.captureSession, null,
                TotalCaptureResultBuilder.newBuilder()
                        .set(CaptureResult.SENSOR_SENSITIVITY, 200)
                        .set(CaptureResult.SENSOR_EXPOSURE_TIME, 10000000L)
                        .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("200/10000000", "flash true"), events);

        // A still without RAW, taken with a forced flash
        CameraSettings settings = controller.getParameters2();
        // The flash is forced on for this one still; once its result arrives the request settings
        // are back to FLASH_MODE_OFF.
        settings.getRequestSettings().set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
        CaptureRequest still = settings.buildRequest(1, new Surface[] {surface});
        // With no RAW request pending, the shutter runnable is called and nothing is left in
        // resultQueue.
        new CaptureResultListener(controller, () -> events.add("shutter"), new AtomicBoolean())
                .onCaptureCompleted(controller.captureSession, still, TotalCaptureResultBuilder.newBuilder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shutter", events.get(2));
        assertTrue(controller.resultQueue.isEmpty());
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) settings.getRequestSettings().get(CaptureRequest.FLASH_MODE));

        // Flash off, read back as a new string: the still is taken without one
        settings.set("flash-mode", new String("off"));
        // new String makes a value equal to, but not the same object as, the literal off.
        controller.takePicture(null, data -> { });
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) settings.getRequestSettings().get(CaptureRequest.FLASH_MODE));

        // The RAW result of a camera that can no longer be read: the shutter is still told
        LostCameraManager.lost = true;
        controller.rawRequest = still;
        new CaptureResultListener(controller, () -> events.add("raw shutter"), new AtomicBoolean())
                .onCaptureCompleted(controller.captureSession, still, TotalCaptureResultBuilder.newBuilder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("raw shutter", events.get(3));
        assertFalse(controller.resultQueue.isEmpty());
        // lost is static, so it is cleared for the tests that follow.
        LostCameraManager.lost = false;
    }

    /** Refuses the characteristics with the device's access exception once the camera is lost. */
    @Implements(CameraManager.class)
    public static class LostCameraManager extends ShadowCameraManager {
        /**
         * Static so the test can flip it; read on every characteristics request.
         */
        static boolean lost;

        @Implementation
        protected CameraCharacteristics getCameraCharacteristics(String id) {
            // refuse is called with T as RuntimeException, so no checked exception has to be
            // declared here even though the one thrown is checked.
            return lost ? LostCameraManager.<RuntimeException>refuse() : super.getCameraCharacteristics(id);
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> CameraCharacteristics refuse() throws T {
            // The cast to T is unchecked and erased at run time, so the checked exception is
            // thrown unchanged.
            throw (T) new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED);
        }
    }
}
