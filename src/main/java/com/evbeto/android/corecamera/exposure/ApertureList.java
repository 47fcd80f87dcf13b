/*
 * Holds a fixed array of aperture stops and scans it once, at construction, for the smallest and
 * largest f-number and the stop at the array's midpoint, so the getters return cached results. The
 * array is kept as passed and must be non-empty.
 */
package com.evbeto.android.corecamera.exposure;

import com.evbeto.android.corecamera.model.ExposureValue;
import com.evbeto.android.corecamera.model.ExposureValues;

public final class ApertureList implements ExposureValues {

    private ApertureValue[] stops;
    private ApertureValue maxValue;
    private ApertureValue minValue;
    private ApertureValue middleValue;

    public ApertureList(ApertureValue[] stops) {
        this.stops = stops;
        computeExtremes();
    }

    /**
     * Strict comparisons keep the first of equal values. A stop becomes the maximum only if it
     * exceeds 0.
     */
    private void computeExtremes() {
        maxValue = null;
        minValue = null;
        double max = 0;
        double min = Double.MAX_VALUE;
        for (ApertureValue value : stops) {
            if (value.getValue() > max) {
                max = value.getValue();
                maxValue = value;
            }
            if (value.getValue() < min) {
                min = value.getValue();
                minValue = value;
            }
        }
        // The middle is chosen by position, not by value: 5 stops give index 2, and 4 stops also
        // give index 2.
        middleValue = stops[stops.length / 2];
    }

    @Override
    public int size() {
        return stops.length;
    }

    @Override
    public ExposureValue getMinimum() {
        return minValue;
    }

    @Override
    public ExposureValue getMaximum() {
        return maxValue;
    }

    @Override
    public ExposureValue getMiddle() {
        return middleValue;
    }

    @Override
    public ApertureValue get(int index) {
        return stops[index];
    }
}
