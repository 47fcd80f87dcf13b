package com.evbeto.android.corecamera.utils;

import android.animation.ValueAnimator;

/**
 * What the device's settings say about animations and work done for display.
 */
public final class DeviceStateUtils {

    private DeviceStateUtils() {
    }

    /**
     * True when the animator duration scale is 0, set by the user or by battery saver.
     */
    public static boolean shouldSkipAnimations() {
        return !ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * True while battery saver holds animators off, so that display updates are slowed down too.
     */
    public static boolean shouldThrottle() {
        return shouldSkipAnimations();
    }
}
