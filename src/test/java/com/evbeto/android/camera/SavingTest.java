/*
 * Robolectric tests of how Main saves photos under preferences set through its preference screen,
 * plus two restart cases: the burst shooting mode and picture sizes after the v1 camera is forced.
 * A shot's job intents are collected by CaptureTest.awaitJobs and developed by
 * CaptureTest.develop, and the files are read back from CaptureTest.folder, with EXIF read through
 * Sanselan. Preferences are set through MainLifecycleTest.setPreference or CameraPreferencesTest's
 * open, showTab and click. Sticky EventBus events are removed after every test.
 */
package com.evbeto.android.camera;

import static com.evbeto.android.camera.CaptureTest.awaitJobs;
import static com.evbeto.android.camera.CaptureTest.develop;
import static com.evbeto.android.camera.CaptureTest.exif;
import static com.evbeto.android.camera.CaptureTest.folder;
import static com.evbeto.android.camera.MainLifecycleTest.setPreference;
import static com.evbeto.android.camera.settings.CameraPreferencesTest.click;
import static com.evbeto.android.camera.settings.CameraPreferencesTest.open;
import static com.evbeto.android.camera.settings.CameraPreferencesTest.showTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.Size;
import android.widget.TextView;

import com.evbeto.android.camera.settings.CameraPreferences;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** Saving settings set through Main's preference screen, and the shooting mode kept over a restart. */
@RunWith(RobolectricTestRunner.class)
public class SavingTest {

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void close(Main main) {
        // The back press closes the open preference screen, and the idle runs what that posted.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shoots once with the device turned a quarter and returns the saved photo's EXIF orientation. */
    private static int shootTurned(Main main, String name) throws Exception {
        // The orientation listener is told the device is at 90 degrees before the shutter is
        // tapped, so the shot is taken turned.
        main.orientationListener.onOrientationChanged(90);
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 1));
        // The EXIF orientation tag of the named file is returned as an int.
        return exif(new File(folder(main), name)).findEXIFValue(ExifTagConstants.EXIF_TAG_ORIENTATION).getIntValue();
    }

    @Test
    public void rotatePicturesOffKeepsATurnedPhotoUnrotated() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // List item 1 turns metadata embedding on, so the saved file gets an EXIF orientation tag.
        setPreference(main, 2, "embed_metadata", 1);
        // The back camera at start takes no front camera's flip: a quarter turn, 90 degrees.
        assertEquals(6, shootTurned(main, "DSC_0001.JPG"));

        setPreference(main, 2, "rotate_pictures", -1);
        // With rotate_pictures toggled off, the next shot gets orientation 1, the EXIF value for
        // an image to show as stored.
        assertEquals(1, shootTurned(main, "DSC_0002.JPG"));
    }

    @Test
    public void embedMetadataOffSavesTheCamerasBytesUnchanged() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // List item 0 turns metadata embedding off.
        setPreference(main, 2, "embed_metadata", 0);
        main.findViewById(R.id.cCapture).performClick();
        List<Intent> jobs = awaitJobs(main, 1);
        // The serialized PhotoJob is read from the file named by the "jobFilename" extra before
        // developing, so the camera's original bytes are at hand for the comparison.
        PhotoJob job = (PhotoJob) new ObjectInputStream(new FileInputStream(jobs.get(0).getStringExtra("jobFilename"))).readObject();
        develop(jobs);
        assertArrayEquals(job.jpegData, Files.readAllBytes(new File(folder(main), "DSC_0001.JPG").toPath()));
    }

    /** A photo whose EXIF outgrows its segment when rebuilt is saved as taken; a PNG that will not decode, not at all. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosTheSaverCannotRebuildAreKeptWholeOrRefused() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // The preference is written straight to the default shared preferences, here turning
        // metadata embedding on, without opening the preference screen.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("embed_metadata", "1").commit();
        File jpeg = new File(main.getCacheDir(), "long.jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface tags = new ExifInterface(jpeg.getPath());
        // A JPEG segment's length field is 16 bits, so a segment holds at most 65535 bytes; 32700
        // characters of 'd' make the EXIF block large enough that the test expects the rebuilt
        // block to pass that limit.
        tags.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, new String(new char[32700]).replace('\0', 'd'));
        tags.saveAttributes();
        byte[] photo = Files.readAllBytes(jpeg.toPath());
        main.savePhoto(photo, false);
        develop(awaitJobs(main, 1));
        // The saved file must be the input byte for byte.
        assertArrayEquals(photo, Files.readAllBytes(new File(folder(main), "DSC_0001.JPG").toPath()));

        // The job is built by hand with image type 1 and three bytes that are no image, and it is
        // saved directly through PhotoSaver with a listener that does nothing.
        PhotoJob png = new PhotoJob();
        png.folder = main.settings.getStorageLocation().getUri().toString();
        png.fileName = "DSC_0002.PNG";
        png.imageType = 1;
        png.jpegData = new byte[] {1, 2, 3};
        PhotoSaver saver = new PhotoSaver(png, main);
        saver.setListener(result -> { });
        saver.save();
        // The failure shows up only as the not-enough-memory toast.
        assertEquals(main.getString(R.string.not_enough_memory_cannot_save_the_picture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void burstModeAndItsButtonComeBackAfterARestart() throws Exception {
        ActivityController<Main> first = FakeCameraHost.start(new Intent());
        // Two taps step the shooting mode to burst, which is value 4; the first Main is torn down
        // fully before the second start so that the second one starts fresh.
        first.get().findViewById(R.id.cShootingMode).performClick();
        first.get().findViewById(R.id.cShootingMode).performClick();
        first.pause().stop().destroy();
        Main main = FakeCameraHost.start(new Intent()).get();
        assertEquals(4, main.shootingMode);
        assertEquals(main.getString(R.string.burst), ((TextView) main.findViewById(R.id.cShootingMode)).getText().toString());
    }

    @Test
    public void pictureSizesAreThoseOfTheV1CameraAfterItIsForced() {
        Context context = RuntimeEnvironment.getApplication();
        // The device reports the full camera2 hardware level, and camera "0" offers a single 2000
        // by 1500 JPEG size.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // 0x21 is the JPEG stream format inside the camera service.
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(2000, 1500)).build());
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        // Main is built with plain Robolectric rather than a test host, so the camera comes from
        // CameraManager's camera "0".
        Main main = Robolectric.buildActivity(Main.class, new Intent()).setup().get();
        CameraPreferences screen = open(main);
        // The camera2 camera offers exactly one picture size.
        assertEquals(1, ((ListPreference) screen.findPreference("image_resolution")).getEntries().length);
        showTab(screen, 1);
        // force_v1 sits on tab 1; after closing and reopening, the resolution list on tab 0 is
        // read again.
        click(screen, "force_v1");
        close(main);
        screen = open(main);
        showTab(screen, 0);
        // Robolectric's v1 camera offers three picture sizes.
        assertEquals(3, ((ListPreference) screen.findPreference("image_resolution")).getEntries().length);
    }
}
