/*
 * Turns GestureDetector callbacks into actions on the BaseCamera it is built with. A long press
 * places a metering point, and a fast enough fling along the forward or backward direction swipes.
 * A double tap toggles the exposure and white-balance locks together, and a single tap goes to
 * handleTap unless taps are blocked. Each callback first calls a static BaseCamera notify method,
 * and unsupported features show a short toast instead of acting.
 */
package com.evbeto.android.corecamera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.evbeto.android.corecamera.utils.AngleUtils;
import com.evbeto.android.corecamera.utils.ToastCompat;

final class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BaseCamera camera;

    CameraGestureListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        BaseCamera.notifyLongPress();
        if (camera.settings.hasMeteringAreas()) {
            // Touch coordinates are truncated to whole pixels; touchMeteringActive is set only on
            // this supported path.
            camera.setMeteringPoint((int) e.getX(), (int) e.getY(), true);
            camera.touchMeteringActive = true;
        } else {
            ToastCompat.makeText(camera.context, R.string.touch_metering_is_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        boolean handled = false;

        float minFlingDistance = 48;
        float minFlingVelocity = 96;
        // Both thresholds go through DisplayUtils.dpToPx, and a fling counts only when it beats
        // both, each by a strict comparison.
        int swipeMinDist = DisplayUtils.dpToPx(minFlingDistance, camera.getResources());
        int swipeMinVelocity = DisplayUtils.dpToPx(minFlingVelocity, camera.getResources());

        float flingDistance = DisplayUtils.distance(event1.getX(), event1.getY(), event2.getX(), event2.getY());
        float flingVelocity = (float) Math.hypot(velocityX, velocityY);

        if ((flingDistance > swipeMinDist) && (flingVelocity > swipeMinVelocity)) {

            // Screen y grows downward, so y1 - y2 makes upward positive; adding pi, converting to
            // degrees, adding 180 and taking mod 360 yields 0 to 360 degrees counterclockwise from
            // the right. Example: a flat rightward fling gives 0, then pi, then 180, then 360,
            // then 0; an upward fling gives 90.
            double angle = Math.atan2(event1.getY() - event2.getY(), event2.getX() - event1.getX()) + Math.PI;
            angle = ((angle * 180.0 / Math.PI) + 180.0) % 360.0;

            int direction = AngleUtils.getDirection(angle);

            // In shooting mode 6 every fling is left unhandled and returns false.
            if (camera.getShootingMode() != 6) {
                if (direction == AngleUtils.forwardDirection) {
                    camera.onSwipe(true);
                    handled = true;
                } else if (direction == AngleUtils.backwardDirection) {
                    camera.onSwipe(false);
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        BaseCamera.notifyDoubleTap();
        if (camera.settings.isAeLockSupported() && camera.settings.isAwbLockSupported()) {
            // Toggle the AE lock and make the AWB lock follow it
            camera.settings.setAeLock(!camera.settings.isAeLocked());
            // The AWB lock reads the AE lock back after it was set, so both end in the same state.
            camera.settings.setAwbLock(camera.settings.isAeLocked());

        } else {
            ToastCompat.makeText(camera.context, R.string.ae_l_awb_l_is_not_supported, Toast.LENGTH_SHORT).show();
        }
        // The double tap is reported as consumed even when the locks are unsupported.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {

        BaseCamera.notifyTap();

        boolean handled = false;

        if (!camera.isTapBlocked()) {
            camera.handleTap(e);
            handled = true;
        }

        return handled;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        BaseCamera.notifyTapConfirmed();
        BaseCamera.notifyTap();
        return false;
    }

}
