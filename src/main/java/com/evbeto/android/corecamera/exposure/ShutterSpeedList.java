/*
 * Holds a fixed array of shutter speeds in seconds and caches, at construction, the shortest, the
 * longest and the stop at the array's midpoint. The array is kept as passed and must be non-empty,
 * since the midpoint is read by index.
 */
package com.evbeto.android.corecamera.exposure;

import com.evbeto.android.corecamera.model.ExposureValue;
import com.evbeto.android.corecamera.model.ExposureValues;

public final class ShutterSpeedList implements ExposureValues {
    private ShutterSpeedValue[] stops;
    private ShutterSpeedValue maxValue;
    private ShutterSpeedValue minValue;
    private ShutterSpeedValue middleValue;

    public ShutterSpeedList(ShutterSpeedValue[] stops) {
        this.stops = stops;
        computeExtremes();
    }

    /**
     * Ties keep the first stop met. A speed becomes the maximum only if it is above 0.
     */
    private void computeExtremes() {
        maxValue = null;
        minValue = null;
        double max = 0;
        double min = Double.MAX_VALUE;
        for (ShutterSpeedValue value : stops) {
            if (value.getValue() > max) {
                max = value.getValue();
                maxValue = value;
            }
            if (value.getValue() < min) {
                min = value.getValue();
                minValue = value;
            }
        }
        // The middle is by position: 7 stops give index 3, and 6 stops also give index 3.
        middleValue = stops[stops.length / 2];
    }

    @Override
    public int size() {
        return stops.length;
    }

    /**
     * Returns the same object as getMinimum, typed as ShutterSpeedValue so callers need no cast.
     */
    public ShutterSpeedValue getMinValue() {
        return minValue;
    }

    public ShutterSpeedValue getMaxValue() {
        return maxValue;
    }

    @Override
    public ShutterSpeedValue get(int index) {
        return stops[index];
    }

    @Override
    public ExposureValue getMinimum() {
        return minValue;
    }

    @Override
    public ExposureValue getMiddle() {
        return middleValue;
    }

    @Override
    public ExposureValue getMaximum() {
        return maxValue;
    }
}
