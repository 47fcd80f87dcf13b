/*
 * Holds camera settings as a map from key to string value and converts the map to and from the
 * flattened "key=value;key=value" form the legacy camera exchanges. The typed setters and getters
 * are thin wrappers that format or parse strings under fixed keys: sizes as "WxH", lists as
 * comma-separated text, ranges and areas as parenthesized comma groups, and flags as "true" or
 * "false". Strings go through setString, which refuses keys or values containing '=', ';' or '\0'
 * so that flatten output stays parseable; setInt writes directly. List getters return null for
 * missing keys, while the OrDefault helpers yield 0.
 */
package com.evbeto.android.camera1;

import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.SimpleStringSplitter;
import android.text.TextUtils.StringSplitter;
import android.util.Log;

import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.FocusArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LegacyCameraParameters implements CameraParameters {

    /**
     * Raw HashMap from key string to value string. Every member reads or writes it, and unflatten
     * replaces its whole contents.
     */
    private HashMap values;

    public LegacyCameraParameters() {
        values = new HashMap<>(64);
    }

    @Override
    public final String flatten() {
        // HashMap iteration order is unspecified, so keys may come out in a different order from
        // how they were set. For example, zoom=2 and effect=none may flatten to
        // "effect=none;zoom=2".
        StringBuilder sb = new StringBuilder(128);
        Iterator iterator = values.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            sb.append(key);
            sb.append("=");
            sb.append(values.get(key));
            sb.append(";");
        }
        // Drops the trailing ';'. With an empty map nothing was appended, and "" is returned.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public final void unflatten(String flattenedString) {
        // Clearing first means keys absent from the new string are dropped rather than kept from
        // earlier state.
        values.clear();
        StringSplitter splitter = new SimpleStringSplitter(';');
        splitter.setString(flattenedString);
        for (String pair : splitter) {
            // 61 is '='. The split happens at the first '=', so "c=x=y" stores c → "x=y", while a
            // piece with no '=', such as "b", is skipped.
            int pos = pair.indexOf(61);
            if (pos != -1) {
                values.put(pair.substring(0, pos), pair.substring(pos + 1));
            }
        }
    }

    @Override
    public final void remove(String key) {
        values.remove(key);
    }

    @Override
    public void setString(String key, String value) {
        // 61, 59 and 0 are '=', ';' and '\0', and any of them would break flatten's format. A
        // rejected pair is only logged, and the old value stays in place.
        if (key.indexOf(61) != -1 || key.indexOf(59) != -1 || key.indexOf(0) != -1) {
            Log.e("SecCameraParameters", "Key \"" + key + "\" contains invalid character (= or ; or \\0)");
        } else if (value.indexOf(61) != -1 || value.indexOf(59) != -1 || value.indexOf(0) != -1) {
            Log.e("SecCameraParameters", "Value \"" + value + "\" contains invalid character (= or ; or \\0)");
        } else {
            values.put(key, value);
        }
    }

    @Override
    public void setInt(String key, int value) {
        // Integer text cannot contain the separators, so this skips setString's checks.
        values.put(key, Integer.toString(value));
    }

    private void setRectList(String key, List rects) {
        // Null stores a single all-zero area rather than removing the key.
        if (rects == null) {
            setString(key, "(0,0,0,0,0)");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each area becomes "(left,top,right,bottom,weight)", and areas are joined by commas. For
        // example, bounds (-100,-100,100,100) with weight 1 gives "(-100,-100,100,100,1)". An
        // empty list stores "".
        for (int i = 0; i < rects.size(); i++) {
            FocusArea area = (FocusArea) rects.get(i);
            Rect r = area.bounds;
            sb.append('(');
            sb.append(r.left);
            sb.append(',');
            sb.append(r.top);
            sb.append(',');
            sb.append(r.right);
            sb.append(',');
            sb.append(r.bottom);
            sb.append(',');
            sb.append(area.weight);
            sb.append(')');
            if (i != rects.size() - 1) {
                sb.append(',');
            }
        }
        setString(key, sb.toString());
    }

    @Override
    public String getString(String key) {
        return (String) values.get(key);
    }

    @Override
    public int getInt(String key) {
        // Unlike getIntOrDefault, a missing key or a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt((String) values.get(key));
    }

    @Override
    public final String get(String key) {
        return getString(key);
    }

    @Override
    public final void set(String key, String value) {
        setString(key, value);
    }

    @Override
    public final void set(String key, int value) {
        setInt(key, value);
    }

    @Override
    public final void setPreviewSize(int width, int height) {
        // Stored as "WxH", so 1280 and 720 give "1280x720", the form parseSize reads back.
        setString("preview-size", Integer.toString(width) + "x" + Integer.toString(height));
    }

    @Override
    public final CameraSize getPreviewSize() {
        return parseSize(getString("preview-size"));
    }

    @Override
    public final List getSupportedPreviewSizes() {
        return parseSizeList(getString("preview-size-values"));
    }

    @Override
    public final void setJpegQuality(int quality) {
        setInt("jpeg-quality", quality);
    }

    @Override
    public final List getSupportedPreviewFpsRange() {
        List list;
        String str = getString("preview-fps-range-values");
        // Expects "(a,b),(c,d)..." and scans between "),(" separators. Trace
        // "(15000,15000),(15000,30000)": index 1 and end 12 give "15000,15000". Index then moves
        // to 15; no separator follows, so end becomes 26, giving "15000,30000". The loop stops
        // because end is the last index.
        if (str != null && str.charAt(0) == '(' && str.charAt(str.length() - 1) == ')') {
            list = new ArrayList();
            int index = 1;
            while (true) {
                int[] range = new int[2];
                int end = str.indexOf("),(", index);
                if (end == -1) {
                    end = str.length() - 1;
                }
                parseRange(str.substring(index, end), range);
                list.add(range);
                index = end + "),(".length();
                if (end == str.length() - 1) {
                    break;
                }
            }
            if (list.size() == 0) {
                list = null;
            }
        } else {
            Log.e("SecCameraParameters", "Invalid range list string=" + str);
            list = null;
        }
        return list;
    }

    @Override
    public final void setPictureSize(int width, int height) {
        setString("picture-size", Integer.toString(width) + "x" + Integer.toString(height));
    }

    public final CameraSize getPictureSize() {
        return parseSize(getString("picture-size"));
    }

    @Override
    public final List getSupportedPictureSizes() {
        return parseSizeList(getString("picture-size-values"));
    }

    @Override
    public final void setRotation(int rotation) {
        // Only the four right angles are accepted. Any other value throws and leaves the stored
        // rotation unchanged.
        if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270) {
            setString("rotation", Integer.toString(rotation));
            return;
        }
        throw new IllegalArgumentException("Invalid rotation=" + rotation);
    }

    @Override
    public final void setGpsLatitude(double latitude) {
        setString("gps-latitude", Double.toString(latitude));
    }

    @Override
    public final void setGpsLongitude(double longitude) {
        setString("gps-longitude", Double.toString(longitude));
    }

    @Override
    public final void setGpsAltitude(double altitude) {
        setString("gps-altitude", Double.toString(altitude));
    }

    @Override
    public final void setGpsTimestamp(long timestamp) {
        setString("gps-timestamp", Long.toString(timestamp));
    }

    @Override
    public final void removeGpsData() {
        // Removes five GPS keys, including the processing method, which has no setter here.
        remove("gps-latitude");
        remove("gps-longitude");
        remove("gps-altitude");
        remove("gps-timestamp");
        remove("gps-processing-method");
    }

    @Override
    public final void setWhiteBalance(String value) {
        String oldValue = getString("whitebalance");
        // Writes only when the new value differs from the stored one, with null counting as a
        // value. Each real change also resets the auto white balance lock to "false"; setting the
        // same value leaves the lock alone.
        if ((value != null || oldValue != null) && (value == null || !value.equals(oldValue))) {
            setString("whitebalance", value);
            setString("auto-whitebalance-lock", "false");
        }
    }

    @Override
    public final List getSupportedWhiteBalance() {
        return splitToList(getString("whitebalance-values"));
    }

    @Override
    public final void setColorEffect(String value) {
        setString("effect", value);
    }

    @Override
    public final List getSupportedColorEffects() {
        return splitToList(getString("effect-values"));
    }

    @Override
    public final void setAntibanding(String antibanding) {
        setString("antibanding", antibanding);
    }

    @Override
    public final List getSupportedAntibanding() {
        return splitToList(getString("antibanding-values"));
    }

    @Override
    public final void setSceneMode(String sceneMode) {
        setString("scene-mode", sceneMode);
    }

    @Override
    public final List getSupportedSceneModes() {
        return splitToList(getString("scene-mode-values"));
    }

    @Override
    public final void setFlashMode(String value) {
        setString("flash-mode", value);
    }

    @Override
    public final List getSupportedFlashModes() {
        return splitToList(getString("flash-mode-values"));
    }

    @Override
    public final String getFocusMode() {
        return getString("focus-mode");
    }

    @Override
    public final void setFocusMode(String value) {
        setString("focus-mode", value);
    }

    @Override
    public final List getSupportedFocusModes() {
        return splitToList(getString("focus-mode-values"));
    }

    public final float getFocalLength() {
        // Float.parseFloat throws if the key is missing or not numeric. The view-angle getters
        // behave the same way.
        return Float.parseFloat(getString("focal-length"));
    }

    @Override
    public final float getHorizontalViewAngle() {
        return Float.parseFloat(getString("horizontal-view-angle"));
    }

    @Override
    public final float getVerticalViewAngle() {
        return Float.parseFloat(getString("vertical-view-angle"));
    }

    @Override
    public final void setExposureCompensation(int value) {
        setInt("exposure-compensation", value);
    }

    @Override
    public final int getMaxExposureCompensation() {
        return getIntOrDefault("max-exposure-compensation");
    }

    @Override
    public final int getMinExposureCompensation() {
        return getIntOrDefault("min-exposure-compensation");
    }

    @Override
    public final float getExposureCompensationStep() {
        return getFloatOrDefault("exposure-compensation-step");
    }

    @Override
    public final void setAutoExposureLock(boolean toggle) {
        setString("auto-exposure-lock", toggle ? "true" : "false");
    }

    @Override
    public final boolean isAutoExposureLockSupported() {
        // Any value other than exactly "true", including a missing key, reads as unsupported.
        return "true".equals(getString("auto-exposure-lock-supported"));
    }

    @Override
    public final void setAutoWhiteBalanceLock(boolean toggle) {
        setString("auto-whitebalance-lock", toggle ? "true" : "false");
    }

    @Override
    public final boolean isAutoWhiteBalanceLockSupported() {
        return "true".equals(getString("auto-whitebalance-lock-supported"));
    }

    @Override
    public final int getZoom() {
        return getIntOrDefault("zoom");
    }

    @Override
    public final void setZoom(int value) {
        setInt("zoom", value);
    }

    @Override
    public final boolean isZoomSupported() {
        return "true".equals(getString("zoom-supported"));
    }

    @Override
    public final int getMaxZoom() {
        return getIntOrDefault("max-zoom");
    }

    @Override
    public final List getZoomRatios() {
        String zoomRatios = getString("zoom-ratios");
        if (zoomRatios == null) {
            return null;
        }
        StringSplitter splitter = new SimpleStringSplitter(',');
        splitter.setString(zoomRatios);
        List result = new ArrayList();
        for (String element : splitter) {
            result.add(Integer.parseInt(element));
        }
        // Each comma-separated element must be an integer, or parseInt throws. An empty result is
        // reported as null, like a missing key.
        return result.size() == 0 ? null : result;
    }

    @Override
    public final int getMaxFocusAreas() {
        return getIntOrDefault("max-num-focus-areas");
    }

    @Override
    public final void setFocusAreas(List focusAreas) {
        setRectList("focus-areas", focusAreas);
    }

    @Override
    public final int getMaxMeteringAreas() {
        return getIntOrDefault("max-num-metering-areas");
    }

    @Override
    public final void setMeteringAreas(List meteringAreas) {
        setRectList("metering-areas", meteringAreas);
    }

    public final int getMaxNumDetectedFaces() {
        return getIntOrDefault("max-num-detected-faces-hw");
    }

    @Override
    public final void setRecordingHint(boolean recording) {
        setString("recording-hint", recording ? "true" : "false");
    }

    @Override
    public final void setVideoStabilization(boolean toggle) {
        setString("video-stabilization", toggle ? "true" : "false");
    }

    @Override
    public final boolean isVideoStabilizationSupported() {
        return "true".equals(getString("video-stabilization-supported"));
    }

    private static ArrayList splitToList(String s) {
        if (s == null) {
            // A missing key gives null rather than an empty list, so callers can tell "unknown"
            // apart from "no values".
            return null;
        }
        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
        splitter.setString(s);
        ArrayList elements = new ArrayList();
        for (String element : splitter) {
            elements.add(element);
        }
        return elements;
    }

    private static void parseRange(String range, int[] values) {
        if (range != null) {
            StringSplitter splitter = new SimpleStringSplitter(',');
            splitter.setString(range);
            int index = 0;
            for (String element : splitter) {
                // Fills values from index 0 in order, so "15000,30000" sets values[0]=15000 and
                // values[1]=30000.
                values[index++] = Integer.parseInt(element);
            }
        }
    }

    /**
     * A missing key or non-numeric text yields 0.0f.
     */
    private float getFloatOrDefault(String key) {
        float value = 0.0f;
        try {
            // Float.parseFloat(null) throws NullPointerException, so both that and
            // NumberFormatException map to the default.
            value = Float.parseFloat((String) values.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            // keep the default
        }
        return value;
    }

    private int getIntOrDefault(String key) {
        int result = 0;
        try {
            // Integer.parseInt(null) throws NumberFormatException, so a missing key also yields 0
            // here.
            result = Integer.parseInt((String) values.get(key));
        } catch (NumberFormatException e) {
            // keep the default
        }
        return result;
    }

    private static ArrayList parseSizeList(String sizeString) {
        if (sizeString == null) {
            return null;
        }
        StringSplitter splitter = new SimpleStringSplitter(',');
        splitter.setString(sizeString);
        ArrayList result = new ArrayList();
        // Tokens without 'x' are logged and skipped, so "640x480,bad,1280x720" gives two sizes. If
        // no token is valid, the method returns null.
        for (String token : splitter) {
            CameraSize size = parseSize(token);
            if (size != null) {
                result.add(size);
            }
        }
        return result.size() == 0 ? null : result;
    }

    private static CameraSize parseSize(String str) {
        if (str != null) {
            int pos = str.indexOf('x');
            if (pos != -1) {
                // Splits at the first 'x', so "1280x720" gives width 1280 and height 720.
                // Non-numeric halves throw NumberFormatException.
                return new CameraSize(Integer.parseInt(str.substring(0, pos)), Integer.parseInt(str.substring(pos + 1)));
            }
            Log.e("SecCameraParameters", "Invalid size parameter string=" + str);
        }
        return null;
    }
}
