/*
 * Tests CameraSettings2 against two cameras chosen by intent extras: a fake one whose parameters
 * come from fake_params.txt written into external storage, and a v1 one selected by compat. Each
 * test builds an activity, then open creates a CameraSettings2 over CameraInterface.open and keeps
 * it in settings, while CameraSettings2.getCamera() supplies the parameters that are checked. The
 * setters are checked for what they write, for refusing values the camera does not list, and for
 * what saveSettings lets a second instance restore; file names, the counter, storage paths and
 * remaining shots take their inputs from shared preferences.
 */
package com.evbeto.android.corecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.evbeto.android.corecamera.model.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CameraSettings2Test {

    private CameraSettings2 settings;

    /** An activity that opens the fake camera, whose parameters come from fake_params.txt (extra lines last). */
    private static Activity fakeCameraActivity(String extra) throws IOException {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        new FileWriter(new File(dir, "fake_media.mp4")).append("video").close();
        // FileWriter replaces the file each call, so a test sees only the common lines plus its
        // own extra; a repeated key, as whitebalance-values in unsupportedValuesAreRefused, is
        // expected to take the value of its last line.
        new FileWriter(new File(dir, "fake_params.txt")).append("preview-size=640x480\n"
                + "preview-size-values=640x480,320x240\npicture-size-values=1280x960,640x480\n"
                + "iso=auto\niso-values=auto,100,200,400,800\n"
                + "whitebalance-values=auto,daylight,cloudy-daylight\nflash-mode-values=off,auto,on\n"
                + "focus-mode-values=auto,macro\nauto-exposure=frame-average\n"
                + "min-exposure-compensation=-6\nmax-exposure-compensation=6\nexposure-compensation-step=0.5\n" + extra).close();
        // The fake extra selects the camera built from these files.
        return Robolectric.buildActivity(Activity.class, new Intent().putExtra("fake", true)).get();
    }

    private CameraSettings2 open(Context context) {
        // Opening again on the same activity replaces the stored instance, as
        // savedSettingsReachANewCamera does.
        settings = new CameraSettings2(context, CameraInterface.open(context));
        return settings;
    }

    @Test
    public void savedSettingsReachANewCamera() throws IOException {
        Activity activity = fakeCameraActivity("");
        open(activity);
        settings.setIso(400);
        // 3 lies inside the -6..6 compensation range, so it is accepted.
        assertTrue(settings.setEv(3, true));
        settings.setWhiteBalance("daylight");
        settings.setFlashMode(CameraSettings2.PREF_FLASH_MODE_ON);
        assertTrue(settings.setFocusMode(CameraSettings2.PREF_FOCUS_MODE_MACRO));
        settings.setMeteringMode(CameraSettings2.PREF_METERING_MODE_SPOT);
        settings.setExposureTime(5);
        // Resolution 1 picks the second entry of picture-size-values, 640x480, as the check below
        // shows.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("image_resolution", "1").commit();
        settings.saveSettings();

        // Everything set above was stored by saveSettings, and a fresh CameraSettings2 on a new
        // camera applies it.
        CameraSettings2 reopened = open(activity);
        CameraParameters params = CameraSettings2.getCamera().getParameters();
        assertEquals("400", params.get("iso"));
        assertEquals(3, params.getInt("exposure-compensation"));
        assertEquals("daylight", params.get("whitebalance"));
        assertEquals("on", params.get("flash-mode"));
        assertEquals("macro", params.getFocusMode());
        assertEquals("spot-metering", params.get("auto-exposure"));
        assertEquals(new CameraSize(640, 480), ((com.evbeto.android.camera.fake.CameraParameters) params).getPictureSize());
        assertEquals(400, reopened.getIso());
        assertEquals(CameraSettings2.PREF_FLASH_MODE_ON, reopened.getFlashMode());
        assertEquals(5, reopened.getExposureTime());
    }

    @Test
    public void unsupportedValuesAreRefused() throws IOException {
        open(fakeCameraActivity(""));
        CameraParameters params = CameraSettings2.getCamera().getParameters();
        // fluorescent is missing from whitebalance-values, so the value stays auto; red-eye is
        // missing from flash-mode-values and the mode stays off.
        settings.setWhiteBalance("fluorescent");
        assertEquals("auto", settings.getWhiteBalance());
        settings.setFlashMode(CameraSettings2.PREF_FLASH_MODE_RED_EYE);
        assertEquals("off", params.get("flash-mode"));
        assertFalse(settings.setFocusMode(CameraSettings2.PREF_FOCUS_MODE_INFINITY));
        // 7 is beyond max-exposure-compensation 6, so it is refused and EV stays 0.
        assertFalse(settings.setEv(7, true));
        assertEquals(0, settings.getEvValue());
        // A preset the camera lacks goes to the closest value it has.
        settings.setIso(1600);
        // 800 is the top of iso-values and the closest to 1600.
        assertEquals("800", params.get("iso"));
        // The parameter file lists no zoom values, so a zoom ratio is refused.
        assertFalse(settings.setZoomRatio(2f));
        // A camera with auto alone has no white balance to step to.
        open(fakeCameraActivity("whitebalance-values=auto\n"));
        assertFalse(settings.selectNextWhiteBalance());
    }

    @Test
    public void evRemapBracketValuesAndAntiShake() throws IOException {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-N9005");
        open(fakeCameraActivity("min-exposure-compensation=-12\nmax-exposure-compensation=12\nanti-shake=0\n"));
        CameraParameters params = CameraSettings2.getCamera().getParameters();
        // This model's forced -4..4 half stops spread evenly over the camera's -12..12.
        assertTrue(settings.setEv(0, true));
        assertEquals(0, params.getInt("exposure-compensation"));
        // With -4..4 spread over -12..12, each step covers 12 / 4 = 3 units, so EV 1 writes 3.
        assertTrue(settings.setEv(1, true));
        assertEquals(3, params.getInt("exposure-compensation"));
        // One shot with stop 0 (the defaults) is the EV itself.
        assertArrayEquals(new int[] {1}, settings.getBracketValues());
        // With anti-shake present at 0, turning stabilization on succeeds and writes 1.
        assertTrue(settings.setImageStabilization(true));
        assertEquals("1", params.get("anti-shake"));
    }

    @Test
    public void changesReachTheV1Camera() {
        // The compat extra selects the v1 camera instead of the fake one.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("compat", true)).get();
        open(activity);
        settings.setFlashMode(CameraSettings2.PREF_FLASH_MODE_ON);
        // With metering areas only, spot metering is a quarter-size area around the centre.
        settings.setMeteringMode(CameraSettings2.PREF_METERING_MODE_SPOT);
        // Macro is refused by this camera.
        assertFalse(settings.setFocusMode(CameraSettings2.PREF_FOCUS_MODE_MACRO));
        // The v1 device reads its parameters back from the camera each time.
        CameraParameters params = CameraSettings2.getCamera().getParameters();
        assertEquals("on", params.get("flash-mode"));
        assertEquals("(-250,-250,250,250,1000)", params.get("metering-areas"));
        assertEquals("800x600", params.get("picture-size"));
    }

    @Test
    public void fileNamesFollowThePrefixPatternAndCounter() throws IOException {
        Activity activity = fakeCameraActivity("");
        open(activity);
        // The prefix and pattern come from the default preferences, the counter from DSCNum in the
        // CameraSettings file.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("custom_photo_prefix", "AB")
                .putString("custom_filename_patterns", "IMG_<counter>-<iso>").commit();
        activity.getSharedPreferences("CameraSettings", Context.MODE_PRIVATE).edit().putInt("DSCNum", 7).commit();
        settings.setIso(400);
        assertEquals("AB__", settings.getPhotoPrefix());
        // The counter 7 is padded to four digits, and <iso> takes the ISO set above, 400.
        assertEquals("IMG_0007-400", settings.buildFilename());
        // getCounter reports 8 after a name was built from 7, and incrementCounter adds one more.
        assertEquals(8, settings.getCounter());
        settings.incrementCounter();
        assertEquals(9, settings.getCounter());
        assertTrue(CameraSettings2.isValidFilenamePattern("IMG_<counter>"));
        // <ev> is not accepted as a placeholder.
        assertFalse(CameraSettings2.isValidFilenamePattern("IMG_<ev>"));
    }

    @Test
    public void storageLocationsAndRemainingShots() throws IOException {
        Activity activity = fakeCameraActivity("");
        open(activity);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // storage_location 0 is DCIM itself, 1 its Camera subfolder, which getStorageLocation
        // creates since only DCIM was made here, and 2 the path in storage_custom_folder.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("storage_location", "0").commit();
        assertEquals(dcim, settings.getStorageLocation().getFile());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("storage_location", "1").commit();
        assertEquals(new File(dcim, "Camera"), settings.getStorageLocation().getFile());
        assertTrue(new File(dcim, "Camera").isDirectory());
        File custom = new File(Environment.getExternalStorageDirectory(), "Photos");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("storage_location", "2")
                .putString("storage_custom_folder", custom.getPath()).commit();
        StorageFile location = settings.getStorageLocation();
        assertEquals(custom, location.getFile());

        // Unmounted storage gives no figure; 400 free blocks of 4096 bytes hold 4 JPEGs of 1280x960.
        assertEquals(-1, settings.getRemainingShots());
        // Storage is marked mounted, then 1000 blocks with 500 free and 400 available are
        // registered at the location's storage root; 400 blocks of 4096 bytes are 1,638,400 bytes.
        ShadowEnvironment.setExternalStorageState(activity.getExternalCacheDirs()[0], "mounted");
        ShadowStatFs.registerStats(StoragePaths.getStorageRoot(activity, location.getPath()), 1000, 500, 400);
        assertEquals(4, settings.getRemainingShots());
        // file_format 1 lowers the estimate to one shot in the same space.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("file_format", "1").commit();
        assertEquals(1, settings.getRemainingShots());
    }
}
