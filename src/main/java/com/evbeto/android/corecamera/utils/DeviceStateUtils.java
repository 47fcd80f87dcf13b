package com.evbeto.android.corecamera.utils;

import android.animation.ValueAnimator;
import android.os.Build;

/**
 * Answers questions about the device's current state that decide how much UI work to do.
 */
public final class DeviceStateUtils {

    /**
     * True when the user turned animations off (animator duration scale 0); API 26 and up only.
     */
    public static boolean areAnimationsDisabled() {
        return Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled();
    }

    public static boolean shouldSkipAnimations() {
        return areAnimationsDisabled();
    }

    /**
     * True on a single-core device, where redraws of live displays are spaced out.
     */
    public static boolean shouldThrottle() {
        return Runtime.getRuntime().availableProcessors() < 2;
    }
}
