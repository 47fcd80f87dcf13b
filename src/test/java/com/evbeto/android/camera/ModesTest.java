/*
 * Robolectric tests of Main's capture modes: long exposure on the v1 camera host, the
 * intervalometer, and the self-test codes on the fake camera host. Photos are made by the test
 * itself: develop pulls each PhotoDeveloperService intent that Main started and runs it by hand.
 * developShots and runSelfTest keep the main looper and develop going while the app's own threads
 * work. Time for exposures and interval steps passes through ShadowLooper idling for set
 * durations. Sticky EventBus events are removed after every test.
 */
package com.evbeto.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The host's part of the develop queue: each started PhotoDeveloperService runs on its intent. */
    private static int develop() {
        // Robolectric records started services without running them, so each intent is taken in
        // turn, a service is built and created for it, onHandleIntent runs on the calling thread,
        // and the service is destroyed; the count is 0 when nothing is queued.
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<PhotoDeveloperService> service = Robolectric.buildService(PhotoDeveloperService.class, intent);
            service.create().get().onHandleIntent(intent);
            service.destroy();
            count++;
        }
        return count;
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the TextView in which an AlertDialog shows its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longExposureStacksItsFramesIntoOnePhoto() throws Exception {
        Main main = V1CameraHost.start(new Intent()).get();
        // This tap switches Main into its long-exposure mode, which makes the exposure-time
        // control usable.
        main.findViewById(R.id.cExposureMode).performClick();
        // Seconds past what the kept milliseconds hold are refused.
        for (String seconds : new String[] {"9999999", "2"}) {
            main.findViewById(R.id.cExposureTime).performClick();
            AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(time).getView()).setText(seconds);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Only the huge value raised a toast; 2 seconds is accepted and stays set for the capture
        // below.
        assertEquals(main.getString(R.string.cannot_set_such_a_long_exposure_time), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.cCapture).performClick();
        // Two grey frames with luma 60 and 140 average to 100.
        V1CameraHost.deliverFrame(main, 60);
        V1CameraHost.deliverFrame(main, 140);
        // At 1999 ms the 2-second exposure is not over and no job exists; the next millisecond
        // reaches 2000 ms and exactly one photo is developed.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(0, develop());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, develop());
        File folder = new File(main.settings.getStorageLocation().getPath());
        Bitmap photo = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        // The red channel of that pixel serves as the grey level.
        int grey = Color.red(photo.getPixel(160, 120));
        // The average luma of 100 goes through the usual YUV-to-RGB scaling: (100 - 16) * 1192 /
        // 1024 = 84 * 1192 / 1024 = 97 in integer math, and anything within 4 of that is accepted.
        assertTrue("average of the frames: " + grey, Math.abs(grey - (100 - 16) * 1192 / 1024) < 4);
        // After the photo the capture is finished and the shutter is usable again.
        assertTrue(main.isCaptureDone() && main.shutterButton.isEnabled());
    }

    /** The shutter pressed during a long exposure stops it; with no frame yet, the notice says so. */
    @Test
    public void shutterStopsALongExposureEarlyWithTheNotice() throws Exception {
        Main main = V1CameraHost.start(new Intent()).get();
        main.findViewById(R.id.cExposureMode).performClick();
        // The shutter stays enabled during the exposure so that it can be pressed again to stop
        // it.
        main.findViewById(R.id.cCapture).performClick();
        assertTrue(main.shutterButton.isEnabled());
        main.findViewById(R.id.cCapture).performClick();
        assertEquals(main.getString(R.string.long_exposure_not_finished_message),
                message(ShadowAlertDialog.getLatestAlertDialog()));
        // A frame that arrives after the stop, followed by three seconds, still yields no
        // developed photo.
        V1CameraHost.deliverFrame(main, 60);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, develop());
        assertTrue(main.isCaptureDone() && main.shutterButton.isEnabled());
    }

    /** Runs the main looper until the fake camera's picture threads have delivered and developed. */
    private static int developShots(Main main) throws InterruptedException {
        int count = 0;
        // There are at most 500 rounds of about 2 ms each; the loop ends once at least one shot
        // has been developed and Main reports the capture done. The sleep gives the picture
        // threads, which run off the main looper, time to move on.
        for (int i = 0; i < 500 && (count == 0 || !main.isCaptureDone()); i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper();
            count += develop();
        }
        return count;
    }

    /** The shutter in intervalometer mode: 3 shots, 3 s apart; the first is developed. */
    private static AlertDialog startRun(Main main) throws InterruptedException {
        main.findViewById(R.id.cCapture).performClick();
        AlertDialog setup = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(setup).getView();
        ((EditText) fields.getChildAt(1)).setText("3");
        ((EditText) fields.getChildAt(3)).setText("3");
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first shot is taken at once, so it is developed before any delay passes.
        assertEquals(1, developShots(main));
        // After the first shot the latest dialog is the run's status dialog, whose buttons pause,
        // resume and stop the run.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void intervalometerTakesItsShotsAtTheDelayPausesResumesAndStops() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // Three taps cycle the shooting mode to the intervalometer, which the label check
        // confirms.
        for (int press = 0; press < 3; press++) {
            main.findViewById(R.id.cShootingMode).performClick();
        }
        assertEquals(main.getString(R.string.intervalometer), ((TextView) main.findViewById(R.id.cShootingMode)).getText());
        AlertDialog status = startRun(main);
        assertEquals(main.getString(R.string.intervalometer_stop), ((TextView) main.shutterButton).getText());

        // The positive button pauses the run, so six seconds, two steps' worth, pass with no shot.
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, develop());
        // A second tap on the same button resumes the run; the next shot comes one delay later and
        // the dialog stays open because one shot remains.
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, developShots(main));
        assertTrue(status.isShowing());
        // The third shot ends the run, which closes the dialog and gives the shutter back its
        // Shoot label; nine more seconds bring no extra shot.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, developShots(main));
        assertFalse(status.isShowing());
        assertEquals(main.getString(R.string.shoot), ((TextView) main.shutterButton).getText());
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, develop());

        status = startRun(main);
        // The negative button stops the run; the dialog closes at the next step and nothing more
        // is shot.
        status.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(status.isShowing());
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, develop());

        // The shutter, labelled Stop, stops the run at its next step too.
        status = startRun(main);
        main.findViewById(R.id.cCapture).performClick();
        // Pressing the shutter while it reads Stop opens no new dialog; the same status dialog
        // stays the latest one.
        assertEquals(status, ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(status.isShowing());
        assertEquals(main.getString(R.string.shoot), ((TextView) main.shutterButton).getText());
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, develop());
    }

    /**
     * Runs a self-test thread to its end: each of its waits passes at once, as time would, once the
     * main looper has run what it posted and its shot is developed (the host's part).
     */
    private static int runSelfTest(Main main) throws Exception {
        ShadowLooper.idleMainLooper();
        Thread test = null;
        // The self-test thread is found by its class: a name ending in TestThread, or a
        // CaptureThread; if several match, the last one seen is used.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("TestThread") || thread instanceof CaptureThread) {
                test = thread;
            }
        }
        int shots = 0;
        while (test != null && test.isAlive()) {
            // Work is pumped only while the thread sits in a timed wait, because that is when it
            // waits for the main looper or for a shot.
            if (test.getState() == Thread.State.TIMED_WAITING) {
                ShadowLooper.idleMainLooper();
                shots += develop();
                // Once the capture is done, a thread still in its timed wait is interrupted, so
                // the wait ends without real time passing.
                if (main.isCaptureDone() && test.getState() == Thread.State.TIMED_WAITING) {
                    test.interrupt();
                }
            }
            // The 1 ms sleep lets the test thread run between checks of its state.
            Thread.sleep(1);
        }
        // A last idle and develop pick up whatever the thread posted just before it ended.
        ShadowLooper.idleMainLooper();
        return shots + develop();
    }

    @Test
    public void eachSelfTestCodeRunsItsTestToTheFinishedDialog() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        PrintStream err = System.err;
        // System.err goes to a buffer that nothing reads while the codes run, and the finally
        // block restores it even when an assertion fails.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            String[] codes = {"zoom", "aperture", "exposuretime", "ev", "iso", "focus"};
            // Each code lines up with the number of shots its test should take; "focus" expects 0
            // shots and the message that the code belongs to no test.
            int[] shots = {3, 25, 60, 13, 48, 0};
            for (int i = 0; i < codes.length; i++) {
                // Menu item 0 opens the dialog that asks for the test code.
                shadowOf(main).clickMenuItem(0);
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                ((EditText) shadowOf(ask).getView()).setText(codes[i]);
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertEquals(codes[i], shots[i], runSelfTest(main));
                assertEquals(main.getString(shots[i] == 0 ? R.string.the_test_code_does_not_belong_to_any_test
                        : R.string.the_test_has_finished), message(ShadowAlertDialog.getLatestAlertDialog()));
            }
        } finally {
            System.setErr(err);
        }
    }
}
