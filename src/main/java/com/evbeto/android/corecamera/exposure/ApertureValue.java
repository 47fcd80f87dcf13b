/*
 * An f-number paired with a label, built from a double or from text, and rendered as "F" followed
 * by one decimal.
 */
package com.evbeto.android.corecamera.exposure;

import com.evbeto.android.corecamera.model.ExposureValue;

import java.util.Locale;

public final class ApertureValue implements ExposureValue {
    public double value;
    public String label;

    public ApertureValue(double value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public String formatValue() {
        // Always one decimal: 2.8 gives "F2.8" and 11 gives "F11.0". Locale.ENGLISH keeps the
        // point as the separator.
        return String.format(Locale.ENGLISH, "F%.1f", value);
    }

    @Override
    public double getValue() {
        return value;
    }

    private static double parseValue(String string) {
        // Unparsable input yields 0
        double res = 0;
        try {
            // A null string throws NullPointerException, which is not caught here.
            res = Double.parseDouble(string);
        } catch (NumberFormatException e) {
        }
        return res;
    }

    public ApertureValue(String sValue, String label) {
        this.value = parseValue(sValue);
        this.label = label;
    }
}
