/*
 * Robolectric tests that start Main with chosen preferences on a fake or version 1 camera host.
 * Each test drives Main through clicks, volume keys, touches on the preview and popup controls,
 * then reads back camera parameters, view state and private fields. start writes the preferences
 * before launch, idle drains the main looper so posted work lands, popupView finds a view in the
 * newest popup window, and field reads private state by reflection. Sticky events are removed
 * after each test so none carry into the next.
 */
package com.evbeto.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Camera;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbeto.android.corecamera.HistogramDisplay;
import com.evbeto.android.corecamera.StopsDisplay;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

/** The viewfinder's white balance, readout, histogram, slider, image parameters and popups, from Main. */
@RunWith(RobolectricTestRunner.class)
public class ViewfinderTest {

    @After
    public void clearStickyEvents() {
        // EventBus.getDefault is one bus for the whole process, so a sticky event left here would
        // reach the next test's Main.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Stores the preferences as the preference screen does (check boxes as booleans), then starts Main. */
    private static Main start(boolean v1, String... preferences) throws Exception {
        // The arguments are key/value pairs. An odd count throws ArrayIndexOutOfBoundsException at
        // preferences[i + 1].
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < preferences.length; i += 2) {
            // Only the exact words true and false become booleans. Numbers stay strings, so
            // volume_keys_function "2" is stored as the string "2".
            if (preferences[i + 1].matches("true|false")) {
                editor.putBoolean(preferences[i], Boolean.parseBoolean(preferences[i + 1]));
            } else {
                editor.putString(preferences[i], preferences[i + 1]);
            }
        }
        // commit writes synchronously, so the values are in place before Main reads them on start.
        editor.commit();
        // With v1 the version 1 host is used, which the histogram test needs in order to deliver
        // preview frames; otherwise the fake host is used.
        return v1 ? V1CameraHost.start(new Intent()).get() : FakeCameraHost.start(new Intent()).get();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static View popupView(int id) {
        // The popup can be shown from a posted message, so the looper is drained before looking it
        // up.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void key(Main main, int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** One touch event on the preview, ms after downTime. */
    private static void touch(Main main, long downTime, long ms, int action, float x, float y) {
        // The event time is downTime + ms, so a series of calls with the same downTime carries
        // real spacing for gesture timing; metaState is 0.
        main.previewView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + ms, action, x, y, 0));
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared by that exact class.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void whiteBalanceControlReachesEachSupportedOneAndGoesOnFromAuto() throws Exception {
        Main main = start(false);
        // Each click moves to the next supported value. The fourth click lands on auto, so the
        // cycle wraps back to auto after cloudy-daylight.
        for (String wb : new String[] {"fluorescent", "daylight", "cloudy-daylight", "auto"}) {
            main.findViewById(R.id.cWhiteBalance).performClick();
            assertEquals(wb, main.camera.getParameters().get("whitebalance"));
        }
        // A rightward swipe steps back: from auto to the first entry.
        touch(main, 0, 0, MotionEvent.ACTION_DOWN, 50, 100);
        // The swipe runs from x 50 to x 250 over 40 ms on a fixed y, a rightward fling.
        touch(main, 0, 20, MotionEvent.ACTION_MOVE, 150, 100);
        touch(main, 0, 40, MotionEvent.ACTION_UP, 250, 100);
        assertEquals("cloudy-daylight", main.camera.getParameters().get("whitebalance"));
    }

    @Test
    public void readoutShowsUnknownsAsSuchAndFollowsTheVolumeKeyEvWithTheStops() throws Exception {
        // With volume keys set to function 2, the keys step the EV compensation.
        Main main = start(false, "volume_keys_function", "2");
        TextView info = (TextView) main.findViewById(R.id.tInfo);
        assertEquals("ISO Auto  1/30  f/-  EV +0.0  [-]", info.getText().toString());
        key(main, KeyEvent.KEYCODE_VOLUME_UP);
        key(main, KeyEvent.KEYCODE_VOLUME_UP);
        // Two presses give stop 2 but EV +1.0, so each press is half a stop.
        assertEquals(2, ((StopsDisplay) main.findViewById(R.id.sdStopsDisplay)).getCurrentStop());
        assertEquals("ISO Auto  1/30  f/-  EV +1.0  [-]", info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());
        // Measured for wrap-content, the bar takes the height it may, and its labels a third of it.
        StopsDisplay stops = new StopsDisplay(main);
        // The height limit is 48 at most; the bar takes all 48, and the text size is 48 / 3 = 16.
        stops.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.AT_MOST));
        assertEquals(48, stops.getMeasuredHeight());
        assertEquals(16f, ((Paint) field(stops, "textPaint")).getTextSize(), 0f);

        // A second Main started with show_parameters false hides the readout entirely.
        assertEquals(View.GONE, start(false, "show_parameters", "false").findViewById(R.id.tInfo).getVisibility());
    }

    /** Waits until the histogram's worker has taken the last frame and is done with it, or has died. */
    private static Thread worker(HistogramDisplay histogram) throws Exception {
        Thread worker = (Thread) field(histogram, "renderThread");
        Semaphore frames = (Semaphore) field(histogram, "frameAvailable");
        // The loop polls every 10 ms while the worker is alive and either a permit is still
        // unclaimed or the worker is not yet parked. It has no timeout, so a worker that never
        // parks hangs the test.
        while (worker.isAlive() && (frames.availablePermits() > 0 || worker.getState() != Thread.State.WAITING)) {
            Thread.sleep(10);
        }
        return worker;
    }

    @Test
    public void histogramSkipsTheFrameBeforeLayoutThenDrawsAndStopsWhenTurnedOff() throws Exception {
        Main main = start(true, "show_histogram", "true");
        HistogramDisplay histogram = (HistogramDisplay) main.findViewById(R.id.hdHistogramDisplay);
        // This first frame arrives before layout, while the width is still 0, so it must be
        // skipped without drawing.
        V1CameraHost.deliverFrame(main, 60);
        assertEquals(0, histogram.getWidth());
        worker(histogram);
        idle();
        // After the looper drains, layout has run, and the next frame draws a cached bitmap as
        // wide as the view.
        V1CameraHost.deliverFrame(main, 200);
        assertTrue(worker(histogram).isAlive());
        assertEquals(histogram.getWidth(), ((Bitmap) field(histogram, "cachedBitmap")).getWidth());
        // A dark frame, its top third bright: bin 0, which is not drawn, does not set the red scale.
        Camera.Size size = V1CameraHost.camera(main).getParameters().getPreviewSize();
        // The frame is width*height luma bytes followed by half as many chroma bytes. The top
        // third of the luma is 200, the rest of the luma is 0, and the chroma is a neutral 128.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height / 3, (byte) 200);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        histogram.submitFrame(frame);
        worker(histogram);
        double maxRed = (Double) field(histogram, "maxRed");
        // Two thirds of the pixels fall in bin 0. maxRed stays positive but below that count, so
        // bin 0 is kept out of the scale.
        assertTrue(maxRed > 0 && maxRed < ((int[]) field(histogram, "redBins"))[0]);

        // The preference is changed directly. Opening the preferences screen and backing out of it
        // makes Main apply the change.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("show_histogram", false).commit();
        main.findViewById(R.id.cPreferences).performClick();
        idle();
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, histogram.getVisibility());
        assertFalse(histogram.isRendering());
    }

    @Test
    public void manualFocusSliderEndsOnReleaseWithAeLocked() throws Exception {
        Main main = start(false, "mf_assist", "true", "volume_keys_function", "101");
        // A double tap locks AE; the focus-mode key steps back from auto to manual.
        touch(main, 0, 0, MotionEvent.ACTION_DOWN, 50, 50);
        touch(main, 0, 50, MotionEvent.ACTION_UP, 50, 50);
        touch(main, 0, 150, MotionEvent.ACTION_DOWN, 50, 50);
        touch(main, 0, 200, MotionEvent.ACTION_UP, 50, 50);
        idle();
        assertTrue(main.settings.isAeLocked());
        // One press of volume down moves the focus mode from auto to 6.
        key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(6, main.settings.getFocusMode());
        // With mf_assist on, pressing the preview in manual focus zooms to 2x, and releasing it
        // returns to 1x.
        touch(main, 1000, 0, MotionEvent.ACTION_DOWN, 100, 300);
        assertEquals(2f, main.settings.getZoomRatio(), 0f);
        touch(main, 1000, 100, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(1f, main.settings.getZoomRatio(), 0f);
    }

    @Test
    public void imageParametersResetPutsTheContrastBackOnTheCamera() throws Exception {
        Main main = start(false);
        main.findViewById(R.id.cPreferences).performClick();
        idle();
        ((ViewGroup) main.findViewById(R.id.lPreferenceTabs)).getChildAt(2).performClick();
        idle();
        Preference item = ((PreferenceFragment) main.preferencesFragment).findPreference("set_image_parameters");
        // The click listener is called directly, because the preference list is not laid out for a
        // real click.
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        SeekBar contrast = (SeekBar) popupView(R.id.sContrast);
        // fromUser is true, so the change counts as a user move; progress 0 sets contrast 0, and
        // reset brings back 2.
        shadowOf(contrast).getOnSeekBarChangeListener().onProgressChanged(contrast, 0, true);
        assertEquals(0, main.camera.getParameters().getInt("contrast"));
        popupView(R.id.cResetImageParameters).performClick();
        assertEquals(2, main.camera.getParameters().getInt("contrast"));
    }

    @Test
    public void evPopupStandsUprightInEachHold() throws Exception {
        Main main = start(false);
        int[] holds = {0, 90, 180, 270};
        // For each hold the popup is counter-rotated: 90 gives -90, 270 gives 90, and 0 and 180
        // both give 0.
        float[] degrees = {0, -90, 0, 90};
        for (int i = 0; i < holds.length; i++) {
            main.orientationListener.onOrientationChanged(holds[i]);
            main.findViewById(R.id.cExposure).performClick();
            assertEquals(degrees[i], popupView(R.id.cIncrease).getRotation(), 0f);
        }
    }
}
