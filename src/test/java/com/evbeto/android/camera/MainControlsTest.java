/*
 * Robolectric tests that start Main on the fake camera and drive its viewfinder controls the way a
 * user would, through clicks, synthesized touch gestures and volume keys. Each test first stores
 * any wanted default preferences, then starts the activity through FakeCameraHost.start, which
 * writes the fake camera's parameter and video files before setup. Results are read back from
 * main.settings, from the camera's parameters (some through reflection into private fields), and
 * from toasts and popups. The downTime field ties the touch events of one gesture together, so
 * every gesture must begin with ACTION_DOWN. Sticky EventBus events are cleared after each test.
 */
package com.evbeto.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.FocusArea;
import com.evbeto.android.camera.compat.PreviewFrameListener;
import com.evbeto.android.camera.compat.ZoomControl;
import com.evbeto.android.camera.fake.FakeDeviceCamera;
import com.evbeto.android.corecamera.HistogramDisplay;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The viewfinder's controls, driven by clicks, touches and keys on Main's views. */
@RunWith(RobolectricTestRunner.class)
public class MainControlsTest {

    /**
     * Set on each ACTION_DOWN and reused as the down time of every later event in the gesture, so
     * the ms argument of touch is an offset from the gesture's start; an event sent before any
     * down would use 0.
     */
    private long downTime;

    @After
    public void clearStickyEvents() {
        // EventBus.getDefault() is process-wide, so a sticky event left by one test would be
        // delivered to subscribers that register in the next test's Main.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Preferences come as key/value pairs: a value of "true" is stored as a boolean and any other
     * value as a string, so start("mf_assist", "true") stores a boolean. An odd count fails at
     * preferences[i + 1].
     */
    private static Main start(String... preferences) throws Exception {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < preferences.length; i += 2) {
            if (preferences[i + 1].equals("true")) {
                editor.putBoolean(preferences[i], true);
            } else {
                editor.putString(preferences[i], preferences[i + 1]);
            }
        }
        // Committed before the activity is built so Main can read the values during setup.
        editor.commit();
        return FakeCameraHost.start(new Intent()).get();
    }

    private static void idle() {
        // Runs the main looper tasks due within the next second, moving the clock forward so
        // delayed posts such as showing a popup or hiding a readout take place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Idles first so a popup shown through a post is up, asserts that it shows, then looks the
     * view up in its content, so a test fails here rather than on a null view.
     */
    private static View popupView(int id) {
        idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Sends a touch event to the preview, at ms after the gesture began, with one x, y per finger. */
    private void touch(Main main, long ms, int action, float... xy) {
        touch(main.previewView, ms, action, xy);
    }

    /**
     * Each pointer gets an id equal to its index, which lets an action such as ACTION_POINTER_UP |
     * (1 << 8) lift the second finger. count = xy.length / 2, so a trailing odd value is ignored.
     */
    private void touch(View view, long ms, int action, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event time is downTime + ms; the trailing arguments are meta state, button state, x
        // and y precision of 1, device id, edge flags, source and flags, all zero apart from the
        // precisions.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + ms, action, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Down and up 50 ms apart, then a second of idling so anything the tap posts to the main
     * looper runs before the test asserts.
     */
    private void tap(Main main, float x, float y) {
        touch(main, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(main, 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * The idle between down and up lets a timeout posted on the down fire while the finger is
     * still down, and the up is stamped 1000 ms after the down. Nothing is idled after the up.
     */
    private void longPress(Main main, float x, float y) {
        touch(main, 0, MotionEvent.ACTION_DOWN, x, y);
        idle();
        touch(main, 1000, MotionEvent.ACTION_UP, x, y);
    }

    /** The driver coordinates (-1000 to 1000) of the fake camera's first focus or metering area. */
    private static Rect area(Main main, String key) throws Exception {
        // Reads the private Bundle "values" of the fake CameraParameters. The parameters returned
        // by main.camera must be that class, or the get or the casts fail.
        Field values = com.evbeto.android.camera.fake.CameraParameters.class.getDeclaredField("values");
        values.setAccessible(true);
        Bundle bundle = (Bundle) values.get(main.camera.getParameters());
        // The key's value is a serialized List, and only its first FocusArea's bounds are
        // returned.
        return ((FocusArea) ((List<?>) bundle.getSerializable(key)).get(0)).bounds;
    }

    @Test
    public void evPopupStepsWithinTheCameraRangeAndDimsTheControlsWhileItShows() throws Exception {
        Main main = start();
        View capture = main.findViewById(R.id.cCapture);
        main.findViewById(R.id.cExposure).performClick();
        View increase = popupView(R.id.cIncrease);
        idle();
        // While the popup shows, the capture button is dimmed to 0.2 alpha.
        assertEquals(0.2f, capture.getAlpha(), 0.01f);
        // PARAMS allows exposure compensation from -6 to 6. Eight clicks from 0 ask for more than
        // 6, so reading 6 shows the upper clamp; likewise fourteen clicks down from 6 pass -6.
        for (int i = 0; i < 8; i++) {
            increase.performClick();
        }
        assertEquals(6, main.settings.getEvValue());
        for (int i = 0; i < 14; i++) {
            popupView(R.id.cDecrease).performClick();
        }
        assertEquals(-6, main.settings.getEvValue());
        assertEquals(-6, main.camera.getParameters().getInt("exposure-compensation"));

        long now = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE touch on the popup's root view dismisses it, and the controls return
        // to full alpha.
        latestPopup().getContentView().getRootView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 900, 900, 0));
        idle();
        assertFalse(latestPopup().isShowing());
        assertEquals(1f, capture.getAlpha(), 0.01f);
    }

    @Test
    public void flashPopupSetsEachModeTheCameraSupports() throws Exception {
        Main main = start();
        int[] buttons = {R.id.cFlashAuto, R.id.cFlashOn, R.id.cFlashContinuous, R.id.cFlashRedEye, R.id.cFlashOff};
        String[] modes = {"auto", "on", "torch", "red-eye", "off"};
        // Setting codes matched by index to buttons and driver modes. Code 3, the "off" entry, is
        // the only one for which the flash button is not activated.
        int[] codes = {0, 2, 4, 5, 3};
        for (int i = 0; i < buttons.length; i++) {
            // The popup is reopened on each pass because choosing a mode closes it; the red-eye
            // fix row stays hidden every time.
            main.findViewById(R.id.cFlash).performClick();
            assertEquals(View.GONE, popupView(R.id.cFlashRedEyeFix).getVisibility());
            popupView(buttons[i]).performClick();
            idle();
            assertEquals(codes[i], main.settings.getFlashMode());
            assertEquals(modes[i], main.camera.getParameters().get("flash-mode"));
            assertEquals(codes[i] != 3, main.findViewById(R.id.cFlash).isActivated());
        }
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void exposureModeStepsThroughTheSupportedModesAndTheScaleSetsTheShutterSpeedThatTheReadoutShows() throws Exception {
        Main main = start();
        View mode = main.findViewById(R.id.cExposureMode);
        assertEquals(main.getString(R.string.program_mode), text(main, R.id.cExposureMode));
        // Each click moves to the next exposure mode: program, then "Frame by frame" with the
        // exposure time control shown, then shutter speed priority with it hidden, then program
        // again.
        mode.performClick();
        assertEquals("Frame by frame", text(main, R.id.cExposureMode));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cExposureTime).getVisibility());
        mode.performClick();
        assertEquals(main.getString(R.string.shutter_speed_priority), text(main, R.id.cExposureMode));
        assertEquals(View.GONE, main.findViewById(R.id.cExposureTime).getVisibility());
        View scale = main.findViewById(R.id.edExposureDisplay);
        idle();
        // A short drag up stops at a speed; one to the end of the scale reaches the longest.
        String[] speeds = {"1/8", "30.0''"};
        for (int i = 0; i < 2; i++) {
            // Drag on the scale from y = 150 upward in 10 px steps, stopping at 90 on the first
            // pass and at 0 on the second. Each move is stamped 150 - y ms, so time grows with the
            // distance covered.
            touch(scale, 0, MotionEvent.ACTION_DOWN, 48, 150);
            for (int y = 140; y >= (i == 0 ? 90 : 0); y -= 10) {
                touch(scale, 150 - y, MotionEvent.ACTION_MOVE, 48, y);
            }
            touch(scale, 1000, MotionEvent.ACTION_UP, 48, i == 0 ? 90 : 0);
            idle();
            assertEquals(speeds[i], main.settings.getShutterSpeed().formatValue());
            // The info readout must show the speed set off by two spaces on each side.
            assertTrue(text(main, R.id.tInfo).contains("  " + speeds[i] + "  "));
        }
        mode.performClick();
        assertEquals(main.getString(R.string.program_mode), text(main, R.id.cExposureMode));
        assertEquals(View.GONE, scale.getVisibility());
    }

    @Test
    public void isoStepsFromAutoThroughTheCameraValuesOrSaysTheCameraHasNone() throws Exception {
        Main main = start();
        View iso = main.findViewById(R.id.cIso);
        // ISO steps through PARAMS' iso-values auto,100,200,400,800: one click gives 100, and four
        // more give 200, 400, 800 and then auto again.
        iso.performClick();
        assertEquals("ISO 100", text(main, R.id.cIso));
        assertEquals("100", main.camera.getParameters().get("iso"));
        for (int i = 0; i < 4; i++) {
            iso.performClick();
        }
        assertEquals("ISO " + main.getString(R.string.auto), text(main, R.id.cIso));
        assertEquals("auto", main.camera.getParameters().get("iso"));

        // A second activity on the V1 host, whose camera offers no ISO values, answers the click
        // with a toast instead.
        Main v1 = V1CameraHost.start(new Intent()).get();
        v1.findViewById(R.id.cIso).performClick();
        assertEquals(v1.getString(R.string.iso_not_supported_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meteringStepsThroughItsModesAndWithAreasTheMeterRectangleIsDragged() throws Exception {
        Main main = start();
        View metering = main.findViewById(R.id.cMetering);
        metering.performClick();
        assertEquals("Centre-weighted metering", text(main, R.id.cMetering));
        // Centre-weighted metering uses an area 1000 units wide in the driver's -1000 to 1000
        // coordinates, which is half the frame.
        assertEquals(1000, area(main, "metering-areas").width());
        metering.performClick();
        // Two more clicks reach the mode that asks for a touch-and-hold, and the following long
        // press places the rectangle at (100, 150) so it can be dragged.
        metering.performClick();
        assertEquals(main.getString(R.string.touch_and_hold_the_metering_region), ShadowToast.getTextOfLatestToast());
        longPress(main, 100, 150);
        idle();
        touch(main, 0, MotionEvent.ACTION_DOWN, 100, 150);
        touch(main, 100, MotionEvent.ACTION_MOVE, 150, 200);
        touch(main, 200, MotionEvent.ACTION_MOVE, 200, 250);
        touch(main, 300, MotionEvent.ACTION_UP, 200, 250);
        // The area's centre follows the drag's end, mapped from preview pixels to driver units: x
        // / width * 2000 - 1000, so with a 400 px wide preview x = 200 gives 0. The tolerance is
        // 10 units.
        assertEquals(200f / main.previewView.getWidth() * 2000 - 1000, area(main, "metering-areas").centerX(), 10);
    }

    @Test
    public void closedPreferencesRestartTheCameraOnceNoCaptureRuns() throws Exception {
        Main main = start();
        // One click switches to "Frame by frame", so the capture started next is a long exposure
        // still running when preferences are first closed.
        main.findViewById(R.id.cExposureMode).performClick();
        main.findViewById(R.id.cCapture).performClick();
        CameraController camera = main.camera;
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.cPreferences).performClick();
            ShadowLooper.idleMainLooper();
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            // On the first pass a capture is running and the camera object is kept; once the three
            // idle seconds let it end, closing preferences on the second pass replaces the camera.
            assertEquals(i == 0, camera == main.camera);
            // The long exposure ends.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    @Test
    public void imageParametersItemOpensThePopupThatSetsThem() throws Exception {
        Main main = start();
        main.findViewById(R.id.cPreferences).performClick();
        idle();
        // The photo encoding tab.
        ((android.view.ViewGroup) main.findViewById(R.id.lPreferenceTabs)).getChildAt(2).performClick();
        idle();
        // The item's click listener is called directly rather than through the list view.
        Preference item = ((PreferenceFragment) main.preferencesFragment).findPreference("set_image_parameters");
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        int[] ids = {R.id.sSaturation, R.id.sContrast, R.id.sSharpness};
        for (int i = 0; i < ids.length; i++) {
            SeekBar bar = (SeekBar) popupView(ids[i]);
            // Each bar's maximum of 4 matches the saturation, contrast and sharpness ranges of 0
            // to 4 in PARAMS.
            assertEquals(4, bar.getMax());
            // Progress i + 1 gives saturation 1, contrast 2 and sharpness 3, as asserted below.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, i + 1, true);
        }
        assertEquals(1, main.settings.getSaturation());
        assertEquals(2, main.settings.getContrast());
        assertEquals(3, main.settings.getSharpness());
        assertEquals(3, main.camera.getParameters().getInt("sharpness"));
    }

    @Test
    public void pinchZoomsAndShowsTheFocalLengthWhileItLasts() throws Exception {
        Main main = start();
        TextView readout = (TextView) main.findViewById(R.id.tDisplayCurrentValue);
        touch(main, 0, MotionEvent.ACTION_DOWN, 100, 200);
        // The second finger goes down with pointer index 1 encoded in the action's upper bits, 100
        // px from the first.
        touch(main, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 200, 200, 200);
        // Spreading the fingers from 100 to 200 px apart doubles the distance, giving ratio 2,
        // which is index 2 of PARAMS' zoom-ratios 100,150,200.
        touch(main, 20, MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
        assertEquals(2f, main.settings.getZoomRatio(), 0f);
        assertEquals(2, main.camera.getParameters().getZoom());
        assertEquals("62mm", readout.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.zdZoomDisplay).getVisibility());
        touch(main, 500, MotionEvent.ACTION_POINTER_UP | (1 << 8), 50, 200, 250, 200);
        touch(main, 1000, MotionEvent.ACTION_UP, 50, 200);
        // Lifting both fingers hides the readout and the zoom display again.
        assertEquals(View.GONE, readout.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zdZoomDisplay).getVisibility());
    }

    @Test
    public void tapFocusesThereWithTheFocusBox() throws Exception {
        Main main = start();
        tap(main, 40, 60);
        Field bounds = com.evbeto.android.corecamera.ui.FocusRect.class.getDeclaredField("bounds");
        bounds.setAccessible(true);
        Rect box = (Rect) bounds.get(main.findViewById(R.id.iFocusRect));
        // The focus box is centred on the tapped pixel, and the focus area is that point mapped to
        // -1000 to 1000 as in the metering tests.
        assertEquals(40, box.centerX());
        assertEquals(60, box.centerY());
        assertEquals(40f / main.previewView.getWidth() * 2000 - 1000, area(main, "focus-areas").centerX(), 10);
    }

    @Test
    public void tapToShootControlTurnsTapsIntoShotsAndBack() throws Exception {
        Main main = start();
        main.findViewById(R.id.cTapToShoot).performClick();
        assertEquals(main.getString(R.string.tap_to_shoot_enabled), ShadowToast.getTextOfLatestToast());
        tap(main, 40, 60);
        // With tap to shoot on, one tap yields exactly one capture job; once it is off, a tap
        // yields none.
        assertEquals(1, CaptureTest.awaitJobs(main, 1).size());
        main.findViewById(R.id.cTapToShoot).performClick();
        assertEquals(main.getString(R.string.tap_to_shoot_disabled), ShadowToast.getTextOfLatestToast());
        tap(main, 40, 60);
        assertTrue(CaptureTest.awaitJobs(main, 0).isEmpty());
    }

    @Test
    public void longPressMetersThereOrSaysTheCameraCannot() throws Exception {
        Main main = start();
        View meterRect = main.findViewById(R.id.iMeterRect);
        longPress(main, 100, 150);
        assertEquals(View.VISIBLE, meterRect.getVisibility());
        // The meter rectangle is centred at the pressed x, offset by the preview's left edge
        // within its parent, within 1 px.
        assertEquals(main.previewView.getLeft() + 100, meterRect.getX() + meterRect.getWidth() / 2f, 1f);
        assertEquals(100f / main.previewView.getWidth() * 2000 - 1000, area(main, "metering-areas").centerX(), 10);

        CameraParameters params = main.camera.getParameters();
        // With no metering areas allowed, the second long press only shows a toast, and the
        // rectangle keeps its earlier centre.
        params.setInt("max-num-metering-areas", 0);
        longPress(main, 10, 10);
        assertEquals(main.getString(R.string.touch_metering_is_not_supported), ShadowToast.getTextOfLatestToast());
        assertEquals(main.previewView.getLeft() + 100, meterRect.getX() + meterRect.getWidth() / 2f, 1f);
    }

    @Test
    public void doubleTapTogglesTheAeAndAwbLocksWithTheirIndicators() throws Exception {
        Main main = start();
        View aeLock = main.findViewById(R.id.lFocusLock);
        View awbLock = main.findViewById(R.id.lAutoWhiteBalanceLock);
        for (boolean locked : new boolean[] {true, false}) {
            // Two taps on the same spot whose down events are 150 ms apart form a double tap; the
            // first pair locks auto exposure and white balance and shows both indicators, the
            // second unlocks and hides them.
            touch(main, 0, MotionEvent.ACTION_DOWN, 50, 50);
            touch(main, 50, MotionEvent.ACTION_UP, 50, 50);
            touch(main, 150, MotionEvent.ACTION_DOWN, 50, 50);
            touch(main, 200, MotionEvent.ACTION_UP, 50, 50);
            idle();
            assertEquals(locked, main.settings.isAeLocked());
            assertEquals(locked, main.settings.isAwbLocked());
            assertEquals(locked ? View.VISIBLE : View.GONE, aeLock.getVisibility());
            assertEquals(locked ? View.VISIBLE : View.GONE, awbLock.getVisibility());
        }
    }

    @Test
    public void manualFocusSliderSetsTheLensPositionWithZoomAssist() throws Exception {
        Main main = start("mf_assist", "true");
        assertTrue(main.settings.setFocusMode(6));
        // A drag of a quarter of the preview's height upward moves the focus position from its
        // start to 0.5, as asserted below.
        float quarter = main.previewView.getHeight() / 4f;
        touch(main, 0, MotionEvent.ACTION_DOWN, 100, 300);
        // With mf_assist on, putting a finger down zooms to 2 until it is lifted, when the ratio
        // returns to 1.
        assertEquals(2f, main.settings.getZoomRatio(), 0f);
        touch(main, 100, MotionEvent.ACTION_MOVE, 100, 300 - quarter);
        // A second move to the same point at 1000 ms holds the finger still before it is lifted.
        touch(main, 1000, MotionEvent.ACTION_MOVE, 100, 300 - quarter);
        touch(main, 1100, MotionEvent.ACTION_UP, 100, 300 - quarter);
        assertEquals(0.5f, main.settings.getFocusPosition(), 0.01f);
        assertEquals(0.5f, ((ZoomControl) main.camera.getParameters()).getFocusPosition(), 0.01f);
        assertEquals(1f, main.settings.getZoomRatio(), 0f);
    }

    @Test
    public void histogramShowsForPreviewFramesWhenTurnedOn() throws Exception {
        Main main = start("show_histogram", "true");
        Field callback = FakeDeviceCamera.class.getDeclaredField("previewCallback");
        callback.setAccessible(true);
        // The host's part: one NV21 frame of the 320x240 preview.
        ((PreviewFrameListener) callback.get(main.camera)).onPreviewFrame(new byte[320 * 240 * 3 / 2], main.camera);
        HistogramDisplay histogram = (HistogramDisplay) main.findViewById(R.id.hdHistogramDisplay);
        assertEquals(View.VISIBLE, histogram.getVisibility());
        assertTrue(histogram.isRendering());
        // Stopped at the end so rendering does not carry on after the assertions.
        histogram.stopRendering();
    }

    @Test
    public void volumeKeysDoTheChosenFunctionReversedWhenSet() throws Exception {
        Main main = start();
        volume(main, "1", false, KeyEvent.KEYCODE_VOLUME_UP);
        // Each call sets a function and direction, then sends one key; the asserts record what
        // each setting does, such as a zoom step to 1.5 that the reversed volume-up undoes.
        assertEquals(1.5f, main.settings.getZoomRatio(), 0f);
        volume(main, "1", true, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1f, main.settings.getZoomRatio(), 0f);
        volume(main, "2", true, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(1, main.settings.getEvValue());
        main.findViewById(R.id.cIso).performClick();
        volume(main, "3", false, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(200, main.settings.getIso());
        volume(main, "100", false, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("fluorescent", main.camera.getParameters().get("whitebalance"));
        volume(main, "100", false, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("auto", main.camera.getParameters().get("whitebalance"));
        // None of the functions used up to here starts a capture.
        assertFalse(main.capturing);
        volume(main, "101", false, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, main.settings.getFocusMode());
        volume(main, "0", false, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, main.settings.getFocusMode());
    }

    /**
     * The preferences are committed and reloaded so the next key goes through the new settings;
     * only a key-down is sent, with no key-up.
     */
    private static void volume(Main main, String function, boolean reverse, int key) {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("volume_keys_function", function)
                .putBoolean("volume_keys_reverse", reverse).commit();
        main.volumeKeys.loadPreferences();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void shutterAndFocusSoundsPlayFromTheChosenSetButNotInSilentMode() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects the shadow of every media player created from here on, in order of creation, so
        // the sounds played can be counted afterwards.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // The host's part: the media facts of the two sounds.
        for (int sound : new int[] {R.raw.focus_success, R.raw.shutter_d200}) {
            // Registers a 200 ms length for each sound's resource URI, giving the shadow player
            // media facts for these sources.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        Main main = start("camera_shutter_sound_set", "0");
        // The tap's focus success plays the focus sound, and the shutter callback plays the chosen
        // set's shutter sound, in that order.
        tap(main, 40, 60);
        // The camera's shutter callback.
        new MuteShutterListener(main).onShutter();
        List<Integer> played = sounds(players);
        assertEquals(2, played.size());
        assertEquals(R.raw.focus_success, (int) played.get(0));
        assertEquals(R.raw.shutter_d200, (int) played.get(1));

        ((AudioManager) main.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        tap(main, 40, 60);
        new MuteShutterListener(main).onShutter();
        // In silent mode the same tap and shutter start no more sounds, so the count stays at two.
        assertEquals(2, sounds(players).size());
    }

    private static List<Integer> sounds(List<ShadowMediaPlayer> players) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ShadowMediaPlayer player : players) {
            // Started, or played to its end and released while the looper ran.
            ShadowMediaPlayer.State state = player.getState();
            // Only players opened from a resource count; a player in the END state has played to
            // its end and been released while the looper ran.
            if (player.getSourceResId() != 0
                    && (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.END)) {
                ids.add(player.getSourceResId());
            }
        }
        return ids;
    }
}
