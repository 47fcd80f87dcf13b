package com.evbeto.android.corecamera.utils;

/**
 * Sorts a swipe angle (degrees, 0 = rightward, 90 = upward) into one of four directions.
 */
public final class AngleUtils {
    public static final int RIGHT = 0;
    public static final int UP = 1;
    public static final int LEFT = 2;
    public static final int DOWN = 3;

    /**
     * A swipe to the left moves forward, one to the right moves back.
     */
    public static int forwardDirection = LEFT;
    public static int backwardDirection = RIGHT;

    /**
     * Each direction covers 90 degrees centred on its axis, e.g. 30 and 330 are both RIGHT.
     */
    public static int getDirection(double degrees) {
        double angle = ((degrees % 360.0) + 360.0) % 360.0;
        return (int) (((angle + 45.0) % 360.0) / 90.0);
    }
}
