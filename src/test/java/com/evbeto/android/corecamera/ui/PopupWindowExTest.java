/*
 * Checks that PopupWindowEx consults its ScrollCondition on each outside touch. The popup stays
 * open while canDismiss returns false and closes once it returns true. The test's two fields are
 * shared with the anonymous condition: one sets its answer and the other counts how often it was
 * asked.
 */
package com.evbeto.android.corecamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowExTest {

    private boolean allowed;
    private int asked;

    @Test
    public void outsideTapDismissesOnlyWhenTheScrollConditionAllows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PopupWindowEx popup = new PopupWindowEx(new View(activity), 100, 100);
        popup.setDismissCondition(new ScrollCondition() {
            @Override
            public boolean canDismiss() {
                asked++;
                return allowed;
            }
        });
        // A background is set before the popup is shown, together with the size given to the
        // constructor.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ShadowLooper.idleMainLooper();

        // The first tap is asked about exactly once and refused, so the popup is still showing.
        tapOutside(popup);
        assertEquals(1, asked);
        assertTrue(popup.isShowing());

        allowed = true;
        tapOutside(popup);
        assertEquals(2, asked);
        assertFalse(popup.isShowing());
    }

    private static void tapOutside(PopupWindowEx popup) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 500, 500, 0);
        // Dispatched to the root of the content view, which is where the popup window receives
        // touches. The looper is idled afterwards so that a dismissal posted by the touch has run.
        popup.getContentView().getRootView().dispatchTouchEvent(event);
        ShadowLooper.idleMainLooper();
    }
}
