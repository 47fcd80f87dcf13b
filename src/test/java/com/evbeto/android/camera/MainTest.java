/*
 * Robolectric tests of Main's basic life on FakeCameraHost: starting with the fake camera
 * previewing and the shutter usable, staying open while the pro check reports locked, restarting
 * on the other camera when the switch is tapped, and letting go of the camera on pause and opening
 * a new one on resume. Sticky EventBus events are removed after each test, because the camera
 * switch leaves one behind.
 */
package com.evbeto.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.evbeto.android.camera.fake.FakeDeviceCamera;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.events.CameraTypeEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void startsOnTheFakeCameraWithPreviewAndControls() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        assertTrue(main.camera instanceof FakeDeviceCamera);
        // The shutter must be enabled and fully opaque, because a disabled or faded shutter would
        // mean Main is still waiting on the camera.
        assertTrue(FakeCameraHost.isPreviewPlaying(main.camera));
        assertTrue(main.findViewById(R.id.cCapture).isEnabled());
        assertEquals(1f, main.findViewById(R.id.cCapture).getAlpha(), 0f);
    }

    @Test
    public void refusedLicenceLeavesTheLiteAppRunning() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // Pending looper work runs first, so any answer that Main posted after starting has landed
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DisplayUtils.isProUnlocked(main));
        assertFalse(main.isFinishing());
        assertTrue(main.camera != null);
    }

    @Test
    public void cameraSwitchRestartsMainOnTheOtherCamera() throws Exception {
        // A front camera registered at id 0 gives the switch a camera to move to.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Main main = FakeCameraHost.start(new Intent()).get();
        main.findViewById(R.id.cSwitchCamera).performClick();
        assertTrue(main.isFinishing());
        // The switch finishes this Main and starts a new Main; the new intent still carries the
        // "fake" extra.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("fake"));
        // The switch posts a sticky CameraTypeEvent with type 9, which can still be read after the
        // old Main has finished; the @After hook removes it.
        assertEquals(9, ((CameraTypeEvent) EventBus.getDefault().getStickyEvent(CameraTypeEvent.class)).type);
    }

    @Test
    public void pauseReleasesTheCameraAndResumeReopensIt() throws Exception {
        ActivityController<Main> controller = FakeCameraHost.start(new Intent());
        FakeDeviceCamera first = (FakeDeviceCamera) controller.get().camera;
        // Pausing clears Main's camera field and stops the first fake camera's preview; resuming
        // opens a new camera, and the idle lets its preview start.
        controller.pause();
        assertNull(controller.get().camera);
        assertFalse(FakeCameraHost.isPreviewPlaying(first));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FakeCameraHost.isPreviewPlaying(controller.get().camera));
    }
}
