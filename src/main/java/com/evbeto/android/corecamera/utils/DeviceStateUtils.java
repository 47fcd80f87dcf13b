package com.evbeto.android.corecamera.utils;

import android.animation.ValueAnimator;
import android.os.Build;

/**
 * What the device's settings say about animations and work done for display.
 */
public final class DeviceStateUtils {

    private DeviceStateUtils() {
    }

    /**
     * True when the animator duration scale is 0, set by the user or by battery saver. Before API
     * 26 the scale cannot be read without a context, and animations count as on.
     */
    public static boolean shouldSkipAnimations() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * True while battery saver holds animators off, so that display updates are slowed down too.
     */
    public static boolean shouldThrottle() {
        return shouldSkipAnimations();
    }
}
