/*
 * Checks which backend CameraInterface.open returns for an activity's intent extras, device
 * features and preferences, and that the camera type is read from a sticky CameraTypeEvent. The
 * fake and compat extras are tried first. A full-level device with a registered camera gets the
 * camera2 controller unless force_v1 is set. The sticky type event is removed after each test.
 */
package com.evbeto.android.camera.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.evbeto.android.camera.fake.FakeDeviceCamera;
import com.evbeto.android.camera1.LegacyCameraDevice;
import com.evbeto.android.camera2.Camera2Controller;
import com.evbeto.android.corecamera.events.CameraTypeEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CameraInterfaceTest {

    private static Activity activity(String extra) {
        Intent intent = new Intent();
        // With no name the intent carries no extra; otherwise the named extra is set to true.
        if (extra != null) {
            intent.putExtra(extra, true);
        }
        return Robolectric.buildActivity(Activity.class, intent).get();
    }

    @After
    public void clearCameraType() {
        // Removing the sticky event lets the next test see the default camera type.
        EventBus.getDefault().removeStickyEvent(CameraTypeEvent.class);
    }

    @Test
    public void openPicksTheBackendTheRulesSay() throws IOException {
        // The fake backend reads these two files from external storage, so they must exist before
        // open is called with the fake extra.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        new FileWriter(new File(dir, "fake_media.mp4")).append("video").close();
        new FileWriter(new File(dir, "fake_params.txt")).append("preview-size=640x480\n").close();
        Activity full = activity(null);
        shadowOf(full.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL, true);

        // The fake extra wins over every other rule.
        assertTrue(CameraInterface.open(activity("fake")) instanceof FakeDeviceCamera);
        assertTrue(CameraInterface.open(activity("compat")) instanceof LegacyCameraDevice);
        // Only after camera "0" is registered with the CameraManager does a full-level device get
        // Camera2Controller.
        shadowOf((CameraManager) full.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertTrue(CameraInterface.open(full) instanceof Camera2Controller);
        // The force_v1 preference overrides the full hardware level.
        PreferenceManager.getDefaultSharedPreferences(full).edit().putBoolean("force_v1", true).commit();
        assertTrue(CameraInterface.open(full) instanceof LegacyCameraDevice);
    }

    @Test
    public void cameraTypeComesFromTheStickyEvent() {
        Activity full = activity(null);
        shadowOf(full.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL, true);
        // With no sticky event posted, the type is 7.
        assertEquals(7, CameraInterface.getCameraType());
        // Type 9 counts as the front camera.
        EventBus.getDefault().postSticky(new CameraTypeEvent(9));
        assertTrue(CameraInterface.isFrontCameraChosen());
        // The front camera type keeps the version 1 API even on a full-level device.
        assertTrue(CameraInterface.useCompatMode(full));
    }
}
