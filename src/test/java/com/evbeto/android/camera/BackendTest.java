/*
 * Starts the Main activity under different device setups and checks what it ends up using. One
 * test sets the manufacturer and model through ShadowBuild and checks the camera controller, the
 * preview info and the size of a developed photo. One sets up a FULL-level camera2 camera and
 * checks that the preferences report no RAW support. One asks for RAW and DNG and checks that only
 * a JPEG comes out. Each test idles the main looper after setup so that queued start-up work has
 * run before anything is asserted.
 */
package com.evbeto.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.evbeto.android.camera.settings.CameraPreferences;
import com.evbeto.android.camera.settings.CameraPreferencesTest;
import com.evbeto.android.camera2.Camera2Controller;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.samsungcam.SamsungCamera;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Main on the backend the device facts choose, and RAW behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @After
    public void clearStickyEvents() {
        // Sticky events stay in the default bus between tests, so without this a later test's
        // activity could receive state posted during this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as work posted while the
        // activity was being set up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void samsungFirmwareWithoutSecCameraRunsOnSemCamera() throws Exception {
        // The manufacturer and model set here decide which controller Main picks; the test expects
        // the vendor-specific controller class.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G950F");
        // setup() takes the activity through create, start, resume and visible before the test
        // continues.
        Main main = Robolectric.buildActivity(Main.class, new Intent()).setup().get();
        idle();
        assertTrue(main.camera instanceof SamsungCamera);
        // The preview's exposure reading
        assertTrue(((TextView) main.findViewById(R.id.tInfo)).getText().toString().startsWith("ISO 100  1/30"));

        // The resolution chosen here is what the 640-pixel width checked below depends on.
        MainLifecycleTest.setPreference(main, 0, "image_resolution", 1);
        main.findViewById(R.id.cCapture).performClick();
        // Waits for the one develop job this shot starts and runs it, so the JPEG is on disk
        // before it is measured.
        CaptureTest.develop(CaptureTest.awaitJobs(main, 1));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills in the image size and does not decode the
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(CaptureTest.folder(main), "DSC_0001.JPG").getPath(), size);
        assertEquals(640, size.outWidth);
    }

    @Test
    public void camera2WithoutTheRawCapabilityIsToldItHasNoRaw() {
        Context app = RuntimeEnvironment.getApplication();
        // A FULL hardware level plus one camera with empty characteristics leads Main to the
        // camera2 controller; those characteristics list no RAW capability.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL, true);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Main main = Robolectric.buildActivity(Main.class, new Intent()).setup().get();
        idle();
        assertTrue(main.camera instanceof Camera2Controller);
        CameraPreferences screen = CameraPreferencesTest.open(main);
        // Shows preferences tab 2 before the raw_capture summary is read from the screen.
        CameraPreferencesTest.showTab(screen, 2);
        assertEquals(main.getString(R.string.this_device_does_not_support_raw_capture),
                screen.findPreference("raw_capture").getSummary());
    }

    @Test
    public void refusedLicenceKeepsRawOffWhateverTheRawSettings() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // commit() writes synchronously, so raw_capture is already stored when the file format is
        // changed.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("raw_capture", true).commit();
        MainLifecycleTest.setPreference(main, 2, "file_format", 1);
        // The settings do accept DNG, so the checks below show that RAW stays off whatever the
        // preferences say.
        assertEquals(CameraSettings2.PREF_FILE_FORMAT_DNG, main.settings.getFileFormat());
        main.findViewById(R.id.cCapture).performClick();
        CaptureTest.develop(CaptureTest.awaitJobs(main, 1));
        assertFalse(CameraSettings2.isRawCaptureEnabled());
        // No RAW file name reaches the camera parameters, and the folder holds only the JPEG.
        assertNull(main.camera.getParameters().getString("camera2-raw-filename"));
        assertEquals("[DSC_0001.JPG]", Arrays.toString(CaptureTest.folder(main).list()));
    }
}
