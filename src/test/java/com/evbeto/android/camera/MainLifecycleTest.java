/*
 * Robolectric tests that start Main through FakeCameraHost, drive it with clicks and back-key
 * events, and check what it keeps or changes: white balance per camera, the double-back exit, the
 * what's-new dialog, the requested orientation, the widescreen preview size, the language and the
 * self-test dialog. Preferences change through setPreference, which opens CameraPreferences on a
 * tab, taps a row and closes the screen with the same back press the tests use. Each test runs the
 * main looper after its actions, so the assertions see work that Main posted. Sticky EventBus
 * events are removed after every test.
 */
package com.evbeto.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;

import com.evbeto.android.camera.settings.CameraPreferences;
import com.evbeto.android.camera.settings.CameraPreferencesTest;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Main's start, restart and leaving, and the preferences it applies on opening the camera. */
@RunWith(RobolectricTestRunner.class)
public class MainLifecycleTest {

    @After
    public void clearStickyEvents() {
        // The default bus lives for the whole process, so a sticky event left here, such as the
        // camera type posted by a switch, would otherwise be seen by the next test's Main.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, so work that Main posted after a key
        // or a click is done before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the preference screen on a tab, taps the preference's row (and a list's item) and closes it. */
    static void setPreference(Main main, int tab, String key, int item) {
        CameraPreferences screen = CameraPreferencesTest.open(main);
        CameraPreferencesTest.showTab(screen, tab);
        // A negative item means the preference is a toggle that is tapped once, as with -1 for
        // "use_double_back_mechanism"; otherwise item is the index of the list entry to pick, as
        // with 1 for "ui_orientation".
        if (item < 0) {
            CameraPreferencesTest.click(screen, key);
        } else {
            CameraPreferencesTest.choose(screen, key, item);
        }
        // The back press goes to Main and closes the preference screen before the caller reads
        // Main's state.
        back(main);
    }

    private static void back(Main main) {
        // Both halves of a real key press are sent, DOWN then UP; idle() then runs whatever the
        // press posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps the camera switch and lets the old Main go; the started one comes up on the other camera. */
    private static ActivityController<Main> switchCamera(ActivityController<Main> from) throws Exception {
        // The click makes this Main start a new Main and finish; the old controller is then
        // paused, stopped and destroyed so that the old camera is let go before the new activity
        // starts.
        from.get().findViewById(R.id.cSwitchCamera).performClick();
        from.pause().stop().destroy();
        // The intent that the old Main started is read from its shadow and started again through
        // FakeCameraHost.
        return FakeCameraHost.start(shadowOf(from.get()).getNextStartedActivity());
    }

    @Test
    public void eachCameraKeepsItsOwnSettings() throws Exception {
        // A front-facing camera registered at id 0 gives the switch a second camera to move to.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<Main> main = FakeCameraHost.start(new Intent());
        // One tap on the white balance control moves it off its default; chosen records the new
        // value.
        main.get().findViewById(R.id.cWhiteBalance).performClick();
        String chosen = main.get().settings.getWhiteBalance();
        main = switchCamera(main);
        // The other camera does not inherit the change and starts at "auto"; switching back again
        // brings chosen back.
        assertEquals("auto", main.get().settings.getWhiteBalance());
        assertEquals(chosen, switchCamera(main).get().settings.getWhiteBalance());
    }

    @Test
    public void doubleBackLeavesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // Tab 1 holds the double-back toggle, and -1 taps it once to turn it on.
        setPreference(main, 1, "use_double_back_mechanism", -1);
        back(main);
        assertEquals(main.getString(R.string.double_back_key_message), ShadowToast.getTextOfLatestToast());
        // Three seconds pass, beyond the two-second window, so the next press counts as a first
        // press again and Main stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void whatsNewShowsTheChangelogOnceForEachVersion() throws Exception {
        // The first start shows the changelog dialog; the second start shows no new dialog, so the
        // latest dialog is still the same object.
        FakeCameraHost.start(new Intent());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0:\n- First version.\n", shadowOf(shown).getMessage().toString());
        FakeCameraHost.start(new Intent());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void uiOrientationIsLandscapeOrAutomatic() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // Landscape is the default; choosing list item 1 switches to the sensor-driven
        // orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        setPreference(main, 1, "ui_orientation", 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void widescreenViewfinderTakesThePreviewSizeOfTheScreensShape() throws Exception {
        // The qualifier gives a 640 by 360 dp screen, a 16:9 shape; with the widescreen toggle on,
        // the expected preview height is 180.
        Main main = FakeCameraHost.start(new Intent()).get();
        setPreference(main, 3, "widescreen_viewfinder", -1);
        assertEquals(180, main.camera.getParameters().getPreviewSize().height);
    }

    @Test
    public void automaticLanguageBringsTheSystemLanguageBack() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // The list item is the index of "fr" in AppHelper's locale codes; Main is started again so
        // the new language is applied, and item 0 then restores the system language, which is "en"
        // here.
        setPreference(main, 4, "language", java.util.Arrays.asList(AppHelper.getLocaleCodes()).indexOf("fr"));
        main = FakeCameraHost.start(new Intent()).get();
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        setPreference(main, 4, "language", 0);
        main = FakeCameraHost.start(new Intent()).get();
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void selfTestButtonAsksForTheTestCode() throws Exception {
        Main main = FakeCameraHost.start(new Intent()).get();
        // The self-test button opens a dialog titled with the self_test string.
        main.findViewById(R.id.cSelfTest).performClick();
        assertEquals(main.getString(R.string.self_test), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
