package com.evbeto.android.corecamera.utils;

/**
 * Turns a swipe angle into one of four directions: 0 rightward, 1 upward, 2 leftward, 3 downward.
 */
public final class AngleUtils {

    /** A leftward swipe moves forward. */
    public static final int forwardDirection = 2;
    /** A rightward swipe moves back. */
    public static final int backwardDirection = 0;

    private AngleUtils() {
    }

    /**
     * The angle is in degrees in [0, 360), counter-clockwise from rightward. Each direction covers
     * 90 degrees centred on its axis, so 44 is rightward and 46 upward.
     */
    public static int getDirection(double deg) {
        return (int) (((deg + 45.0) % 360.0) / 90.0);
    }
}
