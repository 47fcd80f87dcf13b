package com.evbeto.android.corecamera.exposure;

/**
 * A closed range of floats, from lower to upper.
 */
public final class FloatRange {
    private final Float lower;
    private final Float upper;

    public FloatRange(float lower, float upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public Float getLower() {
        return lower;
    }

    public Float getUpper() {
        return upper;
    }
}
