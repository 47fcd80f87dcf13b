/*
 * Extends the legacy parameter set with raw capture settings that are held in fields here instead
 * of in the parameter store. The keys camera2-raw-capture, camera2-raw-compression and
 * camera2-raw-filename are kept locally and never reach the superclass, and camera2-raw-supported
 * always reads as 1. SamsungCamera keeps one instance of this class, and takePicture reads the
 * values through the CameraFeatures methods.
 */
package com.evbeto.android.samsungcam;

import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera1.LegacyCameraParameters;

public final class RawCaptureSettings extends LegacyCameraParameters implements CameraFeatures {
    /**
     * Flags are kept as booleans, and the getters turn them back into 1/0 or "1"/"0".
     */
    private boolean rawCapture = false;
    private boolean rawCompression = false;
    /**
     * Null until set; getRawPath and getString return it as it is.
     */
    private String rawFilename;

    @Override
    public final void setString(String key, String value) {
        // Only the exact string "1" enables a flag, so "true" or "01" turns it off. A null value
        // throws NullPointerException at value.equals for these keys.
        if (key.equals("camera2-raw-capture")) {
            this.rawCapture = value.equals("1");
        } else if (key.equals("camera2-raw-compression")) {
            this.rawCompression = value.equals("1");
        } else if (key.equals("camera2-raw-filename")) {
            this.rawFilename = value;
        } else {
            // Every other key, camera2-raw-supported included, goes to the base store, though the
            // getters below never read a stored supported value.
            super.setString(key, value);
        }
    }

    @Override
    public final void setInt(String key, int value) {
        // Follows the same rule as setString: only 1 enables, so setInt("camera2-raw-capture", 2)
        // turns raw capture off. camera2-raw-filename has no int form here and goes to super.
        boolean enabled = true;
        if (key.equals("camera2-raw-capture")) {
            if (value != 1) {
                enabled = false;
            }
            this.rawCapture = enabled;
        } else if (key.equals("camera2-raw-compression")) {
            if (value != 1) {
                enabled = false;
            }
            this.rawCompression = enabled;
        } else {
            super.setInt(key, value);
        }
    }

    @Override
    public final String getString(String key) {
        // The nested conditionals test the keys in order. After setInt("camera2-raw-compression",
        // 1) this returns "1" for that key, and an unknown key falls through to super.
        return key.equals("camera2-raw-capture") ? this.rawCapture ? "1" : "0" : key.equals("camera2-raw-compression") ? this.rawCompression ? "1" : "0" : key.equals("camera2-raw-filename") ? this.rawFilename : key.equals("camera2-raw-supported") ? "1" : super.getString(key);
    }

    @Override
    public final int getInt(String key) {
        boolean enabled = true;
        if (key.equals("camera2-raw-capture")) {
            return this.rawCapture ? 1 : 0;
        } else {
            if (key.equals("camera2-raw-compression")) {
                if (!this.rawCompression) {
                    enabled = false;
                }
                return enabled ? 1 : 0;
            } else if (key.equals("camera2-raw-supported")) {
                // Support is reported unconditionally, whatever the device's own parameters hold.
                return 1;
            } else {
                return super.getInt(key);
            }
        }
    }

    /**
     * takePicture uses this value as the name the raw copy is saved under.
     */
    @Override
    public final String getRawPath() {
        return this.rawFilename;
    }

    /**
     * Reports whether raw capture is switched on, which is what takePicture reads to choose the
     * raw path.
     */
    @Override
    public final boolean isRawEnabled() {
        return this.rawCapture;
    }
}
