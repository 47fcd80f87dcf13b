/*
 * Drives Main through its shutter, gallery and related buttons, then checks the saved files, EXIF
 * tags, thumbnail, dialogs, toasts and activity results. awaitJobs pumps the main looper in short
 * steps and collects the service intents a capture starts. develop then runs each intent through a
 * built PhotoDeveloperService and idles its looper. Tests call the two in that order before they
 * look at saved files. AsyncTasks run in place, and sticky EventBus events are cleared after each
 * test, so thumbnail loads finish inside develop and no state carries over to the next test.
 */
package com.evbeto.android.camera;

import android.content.DialogInterface;

import com.evbeto.android.camera.compat.CameraController;

import com.evbeto.android.camera.compat.AutoFocusListener;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbeto.android.camera.review.ReviewDialog;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Taking photos through Main on the fake camera, developed by PhotoDeveloperService. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Before
    public void runThumbnailTasksInPlace() {
        // Runs AsyncTask work, such as the thumbnail load, on the calling thread, so the thumbnail
        // drawable can be asserted as soon as develop returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clearStickyEvents() {
        // Sticky events would otherwise outlive this test and reach the next test's activity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Runs the main looper while the fake camera shoots, until the queue started count jobs (0: until the capture ends). */
    public static List<Intent> awaitJobs(Main main, int count) throws InterruptedException {
        List<Intent> jobs = new ArrayList<>();
        // At most 1000 rounds, which is about 2 s of real sleep and 10 s of looper time, so a
        // capture that never ends or starts too few jobs fails its assertions instead of hanging
        // the test.
        for (int i = 0; i < 1000 && (count == 0 ? main.capturing : jobs.size() < count); i++) {
            // Lets real time pass between rounds; idleFor only advances the looper's own clock.
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Drains every service intent started so far, so one round can add several jobs and
            // the list can end up longer than count.
            for (Intent job; (job = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /** The host's part: runs each started PhotoDeveloperService job on the service's own thread. */
    public static void develop(List<Intent> jobs) {
        for (Intent job : jobs) {
            // startCommand(0, 1) delivers the job intent with flags 0 and start id 1.
            PhotoDeveloperService service = Robolectric.buildService(PhotoDeveloperService.class, job).create().startCommand(0, 1).get();
            // mServiceLooper is the worker looper of the IntentService; idling it runs the queued
            // job, and the main looper is idled after all jobs so that results posted back to it
            // are handled.
            shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File folder(Main main) {
        // Photos are looked for in whatever storage location the settings point to at the time of
        // the call.
        return main.settings.getStorageLocation().getFile();
    }

    static JpegImageMetadata exif(File photo) throws Exception {
        return (JpegImageMetadata) Sanselan.getMetadata(photo);
    }

    @Test
    public void shutterSavesNumberedJpegsWithExifAndSetsTheThumbnail() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("embed_metadata", "1").commit();
        // Child 1 is the progress wheel and child 0 the image view, in the order
        // ThumbnailController adds them.
        View progress = main.getThumbnailController().getChildAt(1);
        main.findViewById(R.id.cCapture).performClick();
        List<Intent> first = awaitJobs(main, 1);
        // The wheel is already showing once the first job has started, before anything has been
        // developed.
        assertEquals(View.VISIBLE, progress.getVisibility());
        main.findViewById(R.id.cCapture).performClick();
        // The second shot is taken while the first job is still undeveloped, so two jobs are
        // outstanding at once.
        List<Intent> second = awaitJobs(main, 1);

        develop(first);
        // One job finished of two: each counts once.
        assertEquals(1, main.developQueue.getPendingCount());
        JpegImageMetadata metadata = exif(new File(folder(main), "DSC_0001.JPG"));
        assertNotNull(metadata.findEXIFValue(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL));
        // Orientation 1 is the EXIF value for an upright, unrotated image.
        assertEquals(1, metadata.findEXIFValue(ExifTagConstants.EXIF_TAG_ORIENTATION).getIntValue());
        // The Software tag ends with the app's version name.
        assertTrue(metadata.findEXIFValue(ExifTagConstants.EXIF_TAG_SOFTWARE).getStringValue()
                .endsWith(DisplayUtils.getVersionName(main)));
        // The image view holds a drawable once the first photo is developed.
        assertNotNull(((ImageView) main.getThumbnailController().getChildAt(0)).getDrawable());

        develop(second);
        assertTrue(new File(folder(main), "DSC_0002.JPG").exists());
        // The counter holds the next photo number: shots saved as 0001 and 0002 leave it at 3.
        assertEquals(3, main.settings.getCounter());
        assertEquals(0, main.developQueue.getPendingCount());
        // With no job pending, the progress wheel is hidden again.
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void theCamerasIsoExposureAndApertureAreKeptAndShown() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        File jpeg = new File(main.getCacheDir(), "exif.jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        // Builds a small JPEG that carries ISO 200, an exposure of 0.008 s and f/2.8, then passes
        // its bytes to savePhoto as if the camera had returned them.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        android.media.ExifInterface tags = new android.media.ExifInterface(jpeg.getPath());
        tags.setAttribute(android.media.ExifInterface.TAG_ISO_SPEED_RATINGS, "200");
        tags.setAttribute(android.media.ExifInterface.TAG_EXPOSURE_TIME, "0.008");
        tags.setAttribute(android.media.ExifInterface.TAG_F_NUMBER, "2.8");
        tags.saveAttributes();

        main.savePhoto(Files.readAllBytes(jpeg.toPath()), false);
        develop(awaitJobs(main, 1));

        JpegImageMetadata metadata = exif(new File(folder(main), "DSC_0001.JPG"));
        assertEquals(200, metadata.findEXIFValue(ExifTagConstants.EXIF_TAG_ISO).getIntValue());
        assertEquals(2.8, metadata.findEXIFValue(ExifTagConstants.EXIF_TAG_FNUMBER).getDoubleValue(), 0.01);
        // The info line shows the tags read back from the photo: 0.008 s is written as 1/125
        // because 1 / 0.008 = 125.
        assertEquals("ISO 200  1/125  f/2.8  EV +0.0  [-]", ((TextView) main.findViewById(R.id.tInfo)).getText().toString());
    }

    @Test
    public void silentModeSavesThePhotoAndReadiesTheShutterAgain() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        main.silentMode = true;
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 1));
        assertTrue(new File(folder(main), "DSC_0001.JPG").exists());
        assertFalse(main.capturing);
        assertTrue(main.shutterButton.isEnabled());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Silent mode leaves the ringer mode normal once the capture is over.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void heldShutterInBurstModeShootsUntilReleased() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        main.settings.setBurstMode(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iBurstMode).getVisibility());
        // The press goes to the shutter button, but the release below goes through the activity,
        // and it still ends the burst.
        main.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        List<Intent> jobs = awaitJobs(main, 3);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A count of 0 keeps pumping until capturing turns false, which collects the shots taken
        // after the release.
        jobs.addAll(awaitJobs(main, 0));
        develop(jobs);
        // How many shots the burst takes depends on timing, so only a floor of 3 is checked, along
        // with one file for each job.
        assertTrue(jobs.size() >= 3);
        assertEquals(jobs.size(), folder(main).list().length);
        assertTrue(main.shutterButton.isEnabled());
    }

    /** The bracket set in the EV popup; the preferences pause 1 s and refocus between its steps. */
    @Test
    public void bracketingTakesOnePhotoPerStepAfterThePauseAndRefocusAndRestoresTheEv() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("photo_numbering", "1").putString("custom_filename_patterns", "B<ev>").putBoolean("brk_pause", true)
                .putString("pref_brk_pause_duration", "1").putBoolean("brk_refocus", true).commit();
        main.findViewById(R.id.cExposure).performClick();
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // Two presses on the stop button and one on the shots button give steps of ±1.0 EV and 3
        // shots, as the next two checks confirm.
        for (int id : new int[] {R.id.cBracketStop, R.id.cBracketStop, R.id.cBracketShots}) {
            popup.findViewById(id).performClick();
        }
        assertEquals("\u00b11.0", ((TextView) popup.findViewById(R.id.cBracketStop)).getText().toString());
        assertEquals(3, (int) ReflectionHelpers.getField(main.findViewById(R.id.sdStopsDisplay), "bracketCount"));
        final CameraController fake = main.camera;
        final StringBuilder calls = new StringBuilder();
        final List<Long> times = new ArrayList<>();
        // Wraps the camera in a Proxy that records each autoFocus and takePicture call by its
        // first letter, together with its uptime, and forwards every call to the previous
        // controller.
        main.camera = (CameraController) Proxy.newProxyInstance(CameraController.class.getClassLoader(),
                new Class<?>[] {CameraController.class}, (proxy, method, args) -> {
                    if (method.getName().matches("autoFocus|takePicture")) {
                        calls.append(method.getName().charAt(0));
                        times.add(SystemClock.uptimeMillis());
                    }
                    return method.invoke(fake, args);
                });
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 0));
        // Focus and shot ('a', 't'); each later step is shot 1 s after its refocus.
        assertEquals("atatat", calls.toString());
        // Indices 2 and 3 are the second refocus and its shot, and 4 and 5 the third pair; the
        // looper clock is simulated, so the 1 s pause shows up as exactly 1000 ms.
        assertEquals(1000, times.get(3) - times.get(2));
        assertEquals(1000, times.get(5) - times.get(4));
        String[] names = folder(main).list();
        Arrays.sort(names);
        // The B<ev> pattern names each file by its EV: -1, 0 and +1 give B-1.00, B0.00 and B1.00,
        // and '-' sorts before the digits.
        assertEquals("[B-1.00.JPG, B0.00.JPG, B1.00.JPG]", Arrays.toString(names));
        // After the bracket the EV setting is back at 0.
        assertEquals(0, main.settings.getEvValue());
    }

    @Test
    public void selfTimerCountsDownThenShootsOnceThoughPressedAgain() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // One press on the shooting mode button gives the countdown whose toasts are checked
        // below.
        main.findViewById(R.id.cShootingMode).performClick();
        main.findViewById(R.id.cCapture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The second press comes 2 s into the countdown and must not start another shot.
        main.findViewById(R.id.cCapture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(ShadowToast.showedToast(" 3 ") && ShadowToast.showedToast(" 1 "));
        assertFalse(main.capturing);
        // Both presses together yield one job, and in the 5 s after it no further service is
        // started.
        assertEquals(1, awaitJobs(main, 1).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(main.capturing);
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
    }

    @Test
    public void captureIntentReturnsThePhotoToTheCallerAndFinishes() throws Exception {
        File output = new File(Environment.getExternalStorageDirectory(), "out.jpg");
        Main main = FakeCameraHost.start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))).get();
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 1));
        assertTrue(main.isFinishing());
        // -1 is Activity.RESULT_OK, and the result data is the output URI the caller passed.
        assertEquals(-1, shadowOf(main).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(main).getResultIntent().getData());
        assertTrue(output.length() > 0);

        // Without EXTRA_OUTPUT, the caller instead gets a scaled bitmap in the data extra, here
        // 320 pixels wide.
        main = FakeCameraHost.start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)).get();
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 1));
        assertTrue(main.isFinishing());
        assertEquals(320, ((Bitmap) shadowOf(main).getResultIntent().getParcelableExtra("data")).getWidth());
    }

    @Test
    public void savedPhotoOpensInTheReviewScreenForTheSetTime() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("image_review", true).putString("image_review_time", "3").commit();
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 1));
        Intent review = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ReviewDialog.class.getName(), review.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(folder(main), "DSC_0001.JPG")).toString(), review.getStringExtra("path"));
        // image_review_time is given in seconds: "3" becomes 3000 in the ms extra.
        assertEquals(3000, review.getIntExtra("ms", 0));
    }

    @Test
    public void galleryOpensTheLastPhotoOutsideAsksOnceAndSaysWhenNoViewerExists() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        main.findViewById(R.id.cCapture).performClick();
        develop(awaitJobs(main, 1));
        Uri photo = Uri.fromFile(new File(folder(main), "DSC_0001.JPG"));

        main.findViewById(R.id.cGallery).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.do_you_want_to_do_this_always), shadowOf(ask).getMessage().toString());
        // Answering yes stores the choice, so the next press opens the photo without asking again.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photo, shadowOf(main).getNextStartedActivity().getData());

        ShadowAlertDialog.reset();
        main.findViewById(R.id.cGallery).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(photo, view.getData());

        // With checkActivities on, starting an activity that nothing can handle fails as it would
        // on a device without a viewer, and Main answers with a dialog.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.cGallery).performClick();
        assertEquals(main.getString(R.string.no_image_viewer_found_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void missingOrFullStorageShowsTheErrorAndSavesNothing() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // The custom folder's card was taken out.
        File card = new File(main.getCacheDir(), "card/DCIM");
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("storage_location", "2").putString("storage_custom_folder", card.getPath()).commit();
        main.findViewById(R.id.cCapture).performClick();
        // No job is started for a folder whose media is missing; the error is reported as a toast.
        assertTrue(awaitJobs(main, 0).isEmpty());
        assertEquals(main.getString(R.string.error_storage_media_not_present), ShadowToast.getTextOfLatestToast());
        // The missing folder is not created on the way.
        assertFalse(card.exists());
        assertTrue(new StorageFile(card).listFiles().getFiles().isEmpty());

        // Storage is now mounted, but StatFs reports 1000 blocks with 0 free and 0 available for
        // /, so the capture is refused before it starts.
        ShadowEnvironment.setExternalStorageState(main.getExternalCacheDir(), Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1000, 0, 0);
        main.findViewById(R.id.cCapture).performClick();
        assertFalse(main.capturing);
        assertEquals(main.getString(R.string.error_not_enough_storage_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFocusTakesNoPhotoUntilAllowedWithoutFocus() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        final CameraController fake = main.camera;
        main.camera = (CameraController) Proxy.newProxyInstance(CameraController.class.getClassLoader(),
                new Class<?>[] {CameraController.class}, (proxy, method, args) -> {
                    // Every autoFocus call reports failure to its listener at once, without
                    // reaching the camera; all other calls are forwarded.
                    if (method.getName().equals("autoFocus")) {
                        ((AutoFocusListener) args[0]).onAutoFocus(false);
                        return null;
                    }
                    return method.invoke(fake, args);
                });
        main.findViewById(R.id.cCapture).performClick();
        assertTrue(awaitJobs(main, 0).isEmpty());
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.photo_not_taken_focus_failure_message), shadowOf(failure).getMessage().toString());

        // The positive button turns on photo-without-focus, and after that the same failing focus
        // still gives one photo.
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.settings.isPhotoWithoutFocus());
        main.findViewById(R.id.cCapture).performClick();
        assertEquals(1, awaitJobs(main, 1).size());
    }
}
