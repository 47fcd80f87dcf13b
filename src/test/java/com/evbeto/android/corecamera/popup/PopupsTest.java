/*
 * Drives the EV, flash and image-parameter popups against a camera opened in an activity started
 * with the "fake" extra. Setup writes a media file and a parameter file to external storage,
 * including exposure compensation from -3 to 3 in steps of 0.5 and the flash modes off, auto and
 * on, before the camera is opened. Each popup writes through the shared CameraSettings2, and the
 * test checks both its getters and the camera's own parameters. The test class is itself the popup
 * and setting listener, counting changes and dismissals.
 */
package com.evbeto.android.corecamera.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.SettingChangeListener;
import com.evbeto.android.corecamera.state.Counter;
import com.evbeto.android.corecamera.ui.TextSlider;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest implements SettingChangeListener, PopupListener {

    /**
     * Counts onSettingChanged calls made by popups that take this test as their listener. JUnit
     * makes a new instance for each test, so the count starts at zero every time.
     */
    private Activity activity;
    private CameraSettings2 settings;
    private int changes;
    /**
     * Counts onPopupDismissed calls. Only the EV test registers this class as a popup listener.
     */
    private int dismissals;

    @Before
    public void openFakeCamera() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        new FileWriter(new File(dir, "fake_media.mp4")).append("video").close();
        new FileWriter(new File(dir, "fake_params.txt")).append("preview-size=640x480\n"
                + "preview-size-values=640x480\npicture-size-values=640x480\nflash-mode-values=off,auto,on\n"
                + "min-exposure-compensation=-3\nmax-exposure-compensation=3\nexposure-compensation-step=0.5\n").close();
        // The activity is set up before CameraInterface.open, which receives it. The camera is
        // opened only after both files above exist.
        activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("fake", true)).setup().get();
        CameraController camera = CameraInterface.open(activity);
        // The fake's text parameters hold no integers for the image parameters.
        CameraParameters params = camera.getParameters();
        // Gives saturation, contrast and sharpness a range of 0 to 4 with a current value of 2.
        // The slider maximum and reset assertions below depend on these numbers.
        for (String key : new String[] {"saturation", "contrast", "sharpness"}) {
            params.setInt(key + "-max", 4);
            params.setInt(key, 2);
        }
        camera.setParameters(params);
        // CameraSettings2 is built only after setParameters, so it starts from the adjusted
        // values.
        settings = new CameraSettings2(activity, camera);
        // Main posts the rotation before any popup shows.
        EventBus.getDefault().postSticky(new Counter());
    }

    @After
    public void clearSizeCaches() {
        // Calls finalize directly after each test, because setup builds a new CameraSettings2 for
        // every test.
        settings.finalize();
    }

    @Override
    public void onSettingChanged() {
        changes++;
    }

    @Override
    public void onPopupShown(BasePopup popup) {
    }

    @Override
    public void onPopupDismissed() {
        dismissals++;
    }

    private static void idle() {
        // Advances the main looper clock by one second and runs every task due in that time,
        // including delayed posts as well as immediate ones.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Robolectric's switcher shadow keeps its own displayed child, so any child may hold the text. */
    private static boolean shows(TextSlider slider, String text) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (text.equals(((TextView) slider.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks the view with this id inside the popup's content the given number of times, then
     * idles once so that work posted by the clicks has run before the caller asserts.
     */
    private static void click(BasePopup popup, int id, int times) {
        for (int i = 0; i < times; i++) {
            popup.contentView.findViewById(id).performClick();
        }
        idle();
    }

    @Test
    public void evStepsWithinTheCameraRangeAndAnOutsideTapHidesThePopup() {
        EvPopup popup = new EvPopup(activity, settings).setAdjustListener(this);
        popup.setPopupListener(this);
        popup.showContent();
        idle();
        TextSlider slider = (TextSlider) popup.contentView.findViewById(R.id.tCurrentEV);

        // With a step of 0.5 and a maximum of 3, five increases stop at 3. The slider shows 3 ×
        // 0.5 = 1.5, so the extra clicks are absorbed at the limit.
        click(popup, R.id.cIncrease, 5);
        assertEquals(3, settings.getEvValue());
        assertTrue(shows(slider, "1.5"));
        // Eight decreases from 3 stop at the minimum, -3, shown as -1.5. The camera parameter
        // holds the same step count, not the EV figure.
        click(popup, R.id.cDecrease, 8);
        assertEquals(-3, settings.getEvValue());
        assertEquals(-3, CameraSettings2.getCamera().getParameters().getInt("exposure-compensation"));
        assertTrue(shows(slider, "-1.5"));
        // The binding shows the value once, then each click.
        assertEquals(14, changes);

        long now = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE touch sent to the popup window's root view, as a tap outside the popup
        // would be delivered.
        popup.popupWindow.getContentView().getRootView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 900, 900, 0));
        idle();
        assertFalse(popup.popupWindow.isShowing());
        assertEquals(1, dismissals);
    }

    @Test
    public void flashButtonsSetTheSupportedModes() {
        // Each row pairs a button id with the flash mode index expected after clicking it. A new
        // popup is opened for each row because a click closes the popup.
        int[][] buttons = {{R.id.cFlashAuto, 0}, {R.id.cFlashSlowSync, 1}, {R.id.cFlashOn, 2}, {R.id.cFlashOff, 3}};
        for (int[] button : buttons) {
            FlashPopup popup = new FlashPopup(activity, settings).setFlashListener(this);
            popup.showContent();
            idle();
            // The parameter file lists only off, auto and on, and the popup hides the continuous
            // and red-eye buttons in this test.
            assertEquals(View.GONE, popup.contentView.findViewById(R.id.cFlashContinuous).getVisibility());
            assertEquals(View.GONE, popup.contentView.findViewById(R.id.cFlashRedEye).getVisibility());
            click(popup, button[0], 1);
            assertEquals(button[1], settings.getFlashMode());
            assertFalse(popup.popupWindow.isShowing());
        }
        // The last row clicked is off, so the camera ends with flash-mode set to off.
        assertEquals("off", CameraSettings2.getCamera().getParameters().get("flash-mode"));
        // One change for each button clicked, four in total.
        assertEquals(buttons.length, changes);
    }

    @Test
    public void imageParametersFollowTheSlidersAndReset() {
        SettingsPopup popup = new SettingsPopup(activity, settings);
        popup.showContent();
        idle();
        SeekBar saturation = (SeekBar) popup.contentView.findViewById(R.id.sSaturation);
        // Matches the -max value of 4 set in setup.
        assertEquals(4, saturation.getMax());
        // Calls the seek bar callback directly with fromUser true, as a user drag would.
        popup.onProgressChanged(saturation, 4, true);
        popup.onProgressChanged((SeekBar) popup.contentView.findViewById(R.id.sContrast), 0, true);
        popup.onProgressChanged((SeekBar) popup.contentView.findViewById(R.id.sSharpness), 3, true);
        assertEquals(4, settings.getSaturation());
        assertEquals(0, settings.getContrast());
        assertEquals(3, CameraSettings2.getCamera().getParameters().getInt("sharpness"));

        // After reset, both the setting and the slider are back to 2, the value written in setup.
        click(popup, R.id.cResetImageParameters, 1);
        assertEquals(2, settings.getSaturation());
        assertEquals(2, saturation.getProgress());
    }
}
