/*
 * A shutter speed in seconds with a label, built from a number or from text such as "1/250", and
 * shown either in seconds or as a fraction. Equality and hashing use only the label.
 */
package com.evbeto.android.corecamera.exposure;

import com.evbeto.android.corecamera.model.ExposureValue;

import java.util.Locale;

public final class ShutterSpeedValue implements ExposureValue {
    public double value;
    public String label;

    public ShutterSpeedValue(double value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public String formatValue() {
        // 0.4 s and longer are shown in seconds, shorter times as a fraction
        if (value >= 0.4) {
            // For example, 2.0 gives "2.0''".
            return String.format(Locale.ENGLISH, "%.1f''", value);
        } else {
            // The reciprocal is rounded to a whole number: 0.004 gives "1/250", and 0.3 gives 3.33
            // and so "1/3".
            return String.format(Locale.ENGLISH, "1/%.0f", 1 / value);
        }
    }

    @Override
    public double getValue() {
        return value;
    }

    private static double parseValue(String string) {
        //input is expected to be something like 1/20 or 1.5
        double res = 0;
        if (string.startsWith("1/")) {
            try {
                // "1/250" parses 250 and stores 0.004. A bad denominator leaves 0.
                res = 1 / Double.parseDouble(string.substring(2));
            } catch (NumberFormatException e) {
            }
        } else {
            try {
                res = Double.parseDouble(string);
            } catch (NumberFormatException e) {
            }
        }
        return res;
    }

    public ShutterSpeedValue(String sValue, String label) {
        this.value = parseValue(sValue);
        this.label = label;
    }

    /**
     * Two speeds with the same label but different values are equal and hash alike. equals and
     * hashCode both go by label only, so they stay consistent with each other.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShutterSpeedValue other = (ShutterSpeedValue) obj;
        if (label == null) {
            if (other.label != null)
                return false;
        } else if (!label.equals(other.label))
            return false;
        return true;
    }
}
