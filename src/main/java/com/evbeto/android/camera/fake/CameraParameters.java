/*
 * Holds the parameter set of an emulated camera in memory. The raw-capture flags and the raw
 * filename live in fields, and every other parameter lives in a Bundle keyed by the names used in
 * the text dump. unflatten fills the set from a ';'-separated "key=value" dump: each known key
 * becomes the typed Bundle entry or setter call that its getter expects, and unknown keys are kept
 * as text. flatten writes the contents back in the same token form. The typed getters and setters
 * of the implemented interfaces read and write those Bundle keys directly, while getString and
 * getInt convert between text and int entries. Size and fps-range lists stay as raw text and are
 * parsed by ParameterValueParser on each request.
 */
package com.evbeto.android.camera.fake;

import android.os.Bundle;
import android.text.TextUtils;

import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera.compat.VideoControl;
import com.evbeto.android.camera.compat.ZoomControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CameraParameters
  implements com.evbeto.android.camera.compat.CameraParameters, VideoControl, CameraFeatures, ZoomControl {

    /**
     * Kept outside the Bundle. setString treats only "1" as true and setInt only 1, and getString
     * and getInt report the flag back as "1"/"0" or 1/0.
     */
    private boolean rawCapture = false;

    /**
     * Handled exactly like rawCapture, under the camera2-raw-compression name.
     */
    private boolean rawCompression = false;

    /**
     * Null until setString stores one; flatten leaves its token out while it is null.
     */
    private String rawFilename;

    /**
     * Written only by setExposureTime; nothing here reads it back.
     */
    private long exposureTimeNs = 30000000L;

    /**
     * Every other parameter, typed by whichever setter or unflatten branch wrote it. A typed
     * getter that asks for a missing key, or for a key holding another type, gets the Bundle
     * default: 0, 0.0f, false or null.
     */
    private Bundle values = new Bundle();

    /**
     * Routes the three raw names to their fields. Any other name replaces whatever typed entry the
     * Bundle held under it, so setString("zoom", "3") turns an int entry into a text entry.
     */
    @Override
    public final void setString(String name, String value) {
      if (name.equals("camera2-raw-capture")) {
        rawCapture = value.equals("1");
      } else if (name.equals("camera2-raw-compression")) {
        rawCompression = value.equals("1");
      } else if (name.equals("camera2-raw-filename")) {
        rawFilename = value;
      } else {
        // Bundle entries are typed: getInt parses a name stored here, and getString gives one
        // stored by setInt as text.
        values.putString(name, value);
      }
    }

    /**
     * Mirrors setString for ints, with 1 meaning on. Only the two raw flags are intercepted; every
     * other name, camera2-raw-filename included, becomes an int entry.
     */
    @Override
    public final void setInt(String name, int value) {
      if (name.equals("camera2-raw-capture")) {
        rawCapture = value == 1;
      } else if (name.equals("camera2-raw-compression")) {
        rawCompression = value == 1;
      } else {
        values.putInt(name, value);
      }
    }

    /**
     * Alias of getString, so the raw keys and the int-to-text conversion apply here too.
     */
    @Override
    public final String get(String name) {
      return getString(name);
    }

    @Override
    public final void set(String name, String value) {
      setString(name, value);
    }

    @Override
    public final void set(String name, int value) {
      setInt(name, value);
    }

    /**
     * The raw names and camera2-raw-supported are answered before the Bundle is consulted. An int
     * entry becomes text, e.g. 640 gives "640". A float, boolean or list entry, or a missing key,
     * gives null from Bundle.getString.
     */
    @Override
    public final String getString(String name) {
      if (name.equals("camera2-raw-capture")) {
        return rawCapture ? "1" : "0";
      } else if (name.equals("camera2-raw-compression")) {
        return rawCompression ? "1" : "0";
      } else if (name.equals("camera2-raw-filename")) {
        return rawFilename;
      } else if (name.equals("camera2-raw-supported")) {
        return "1";
      } else if (values.get(name) instanceof Integer) {
        return String.valueOf(values.getInt(name));
      } else {
        return values.getString(name);
      }
    }

    /**
     * Text entries are parsed, so "abc" throws NumberFormatException. A missing key or a non-int,
     * non-text entry gives 0.
     */
    @Override
    public final int getInt(String name) {
      if (name.equals("camera2-raw-capture")) {
        return rawCapture ? 1 : 0;
      } else if (name.equals("camera2-raw-compression")) {
        return rawCompression ? 1 : 0;
      } else if (name.equals("camera2-raw-supported")) {
        return 1;
      } else if (values.get(name) instanceof String) {
        // Text keys, such as the unknown keys of the parameter file, are read as numbers.
        return Integer.parseInt(values.getString(name));
      } else {
        return values.getInt(name);
      }
    }

    /**
     * Same value getString returns for camera2-raw-filename; null until one is set.
     */
    @Override
    public final String getRawPath() {
      return this.rawFilename;
    }

    @Override
    public final boolean isRawEnabled() {
      return this.rawCapture;
    }

    /**
     * Dumps the raw flags and every stored key as "key=value" tokens joined by ';'. Sizes come out
     * as their separate width and height keys, and lists and ranges as comma-separated values.
     */
    @Override
    public final String flatten() {
      StringBuilder sb = new StringBuilder();
      sb.append("camera2-raw-capture=").append(getString("camera2-raw-capture"));
      sb.append(";camera2-raw-compression=").append(getString("camera2-raw-compression"));
      if (rawFilename != null) {
        sb.append(";camera2-raw-filename=").append(rawFilename);
      }
      // Bundle entries follow the raw tokens, in whatever order the Bundle's keySet yields them.
      for (String key : values.keySet()) {
        Object value = values.get(key);
        if (value instanceof int[]) {
          // Only the first two elements are written, e.g. {15000, 30000} becomes "15000,30000",
          // the form parseIntArray reads back.
          value = ((int[]) value)[0] + "," + ((int[]) value)[1];
        } else if (value instanceof List) {
          // Each element is written through its toString, e.g. [auto, macro] becomes "auto,macro".
          value = TextUtils.join(",", (List) value);
        }
        // Other entries, such as floats, booleans, doubles and text, are appended through their
        // toString.
        sb.append(';').append(key).append('=').append(value);
      }
      return sb.toString();
    }

    /**
     * Parses a dump of "key=value" tokens joined by ';'. A blank token or one without a value,
     * such as "key=", is skipped.
     */
    @Override
    public final void unflatten(String flatParameters) {
      // Tokens are applied one by one, so a key given twice keeps its last value. A number that
      // fails to parse throws out of the method with the earlier tokens already applied.
      String[] tokens = flatParameters.split(";");
      // One parser serves every token; withValue swaps in each token's text.
      ParameterValueParser parser = new ParameterValueParser();

      for (String token : tokens) {

        // The split is on every '=', so only the text between the first and second '=' becomes the
        // value.
        String[] keyValue = token.split("=");
        if (keyValue.length < 2) {
          continue;
        }
        String key = keyValue[0];
        String serializedValue = keyValue[1];

        parser.withValue(serializedValue);

        // E.g. "640x480" sets preview-size-width 640 and preview-size-height 480, which
        // getPreviewSize reads back.
        if (key.equals("preview-size")) {
          CameraSize size = parser.parseSize();
          setPreviewSize(size.width, size.height);
        } else if (key.equals("preview-format")) {
          // not stored
        } else if (key.equals("preview-frame-rate")) {
          int frameRate = parser.parseInt();
          values.putInt("preview-frame-rate", frameRate);
        } else if (key.equals("preview-fps-range")) {
          // E.g. "15000,30000" gives {15000, 30000}; any numbers after the second are dropped.
          int[] fpsRange = parser.parseIntArray();
          int min = fpsRange[0];
          int max = fpsRange[1];
          values.putIntArray("preview-fps-range", new int[]{min, max});
        } else if (key.equals("picture-size")) {
          CameraSize size = parser.parseSize();
          setPictureSize(size.width, size.height);
        } else if (key.equals("picture-format")) {
          // not stored
        } else if (key.equals("jpeg-thumbnail-size")) {
          // Stored as separate width and height int keys, the same way preview-size is.
          CameraSize size = parser.parseSize();
          int w = size.width;
          int h = size.height;
          values.putInt("jpeg-thumbnail-size-width", w);
          values.putInt("jpeg-thumbnail-size-height", h);
        } else if (key.equals("jpeg-thumbnail-quality")) {
          int quality = parser.parseInt();
          values.putInt("jpeg-thumbnail-quality", quality);
        } else if (key.equals("jpeg-quality")) {
          setJpegQuality(parser.parseInt());
        } else if (key.equals("rotation")) {
          setRotation(parser.parseInt());
        } else if (key.equals("gps-latitude")) {
          setGpsLatitude(parser.parseDouble());
        } else if (key.equals("gps-longitude")) {
          setGpsLongitude(parser.parseDouble());
        } else if (key.equals("gps-altitude")) {
          setGpsAltitude(parser.parseDouble());
        } else if (key.equals("gps-timestamp")) {
          setGpsTimestamp(parser.parseLong());
        } else if (key.equals("gps-processing-method")) {
          // Kept verbatim as text; removeGpsData clears it along with the other GPS keys.
          values.putString("gps-processing-method", serializedValue);
        } else if (key.equals("whitebalance")) {
          setWhiteBalance(serializedValue);
        } else if (key.equals("effect")) {
          setColorEffect(serializedValue);
        } else if (key.equals("antibanding")) {
          setAntibanding(serializedValue);
        } else if (key.equals("scene-mode")) {
          setSceneMode(serializedValue);
        } else if (key.equals("flash-mode")) {
          setFlashMode(serializedValue);
        } else if (key.equals("focus-mode")) {
          setFocusMode(serializedValue);
        } else if (key.equals("focus-areas")) {
          // E.g. "(-100,-100,100,100,1)" gives one FocusArea with Rect(-100,-100,100,100) and
          // weight 1, stored as a Serializable list.
          setFocusAreas(parser.parseAreas());
        } else if (key.equals("max-num-focus-areas")
          || key.equals("max-num-metering-areas")
          || key.equals("exposure-compensation")
          || key.equals("max-exposure-compensation")
          || key.equals("min-exposure-compensation")
          || key.equals("max-zoom")) {
          // Read back by getMaxFocusAreas, getMaxMeteringAreas, the exposure-compensation bounds
          // and getMaxZoom.
          values.putInt(key, parser.parseInt());
        } else if (key.equals("focal-length")
          || key.equals("horizontal-view-angle")
          || key.equals("vertical-view-angle")
          || key.equals("exposure-compensation-step")) {
          // Parsed with Float.valueOf, so "4.6" gives 4.6f, which the float getters below read.
          values.putFloat(key, parser.parseFloat());
        } else if (key.equals("auto-exposure-lock")) {
          setAutoExposureLock(parser.parseBoolean());
        } else if (key.equals("auto-exposure-lock-supported")
          || key.equals("auto-whitebalance-lock-supported")
          || key.equals("zoom-supported")
          || key.equals("smooth-zoom-supported")
          || key.equals("video-snapshot-supported")
          || key.equals("video-stabilization-supported")) {
          // Only "true", in any case, gives true; "1" or "yes" give false.
          values.putBoolean(key, parser.parseBoolean());
        } else if (key.equals("auto-whitebalance-lock")) {
          setAutoWhiteBalanceLock(parser.parseBoolean());
        } else if (key.equals("metering-areas")) {
          setMeteringAreas(parser.parseAreas());
        } else if (key.equals("zoom")) {
          setZoom(parser.parseInt());
        } else if (key.equals("zoom-ratios")) {
          // E.g. "100,150,200" gives the Integers [100, 150, 200] that getZoomRatios returns.
          // Blank items are dropped.
          values.putSerializable(key, parser.parseIntList());
        } else if (key.equals("focus-distances")) {
          // ignored
        } else if (key.equals("preferred-preview-size-for-video")) {
          CameraSize size = parser.parseSize();
          // Re-written without spaces, e.g. " 640 x 480" becomes "640x480".
          values.putString(key, String.format("%dx%d", size.width, size.height));
        } else if (key.equals("max-num-detected-faces-hw") || key.equals("max-num-detected-faces-sw")) {
          // The hw and sw counts are kept under their own keys.
          values.putInt(key, parser.parseInt());
        } else if (key.equals("recording-hint")) {
          setRecordingHint(parser.parseBoolean());
        } else if (key.equals("video-stabilization")) {
          setVideoStabilization(parser.parseBoolean());
        } else if (key.equals("antibanding-values")
          || key.equals("effect-values")
          || key.equals("flash-mode-values")
          || key.equals("focus-mode-values")
          || key.equals("scene-mode-values")
          || key.equals("whitebalance-values")) {
          // Split on commas with empty items dropped, e.g. "auto,,macro" gives [auto, macro],
          // which the matching getSupported list getter returns.
          values.putStringArrayList(key, parser.parseStringList());
        } else if (key.equals("jpeg-thumbnail-size-values")
          || key.equals("picture-size-values")
          || key.equals("preview-size-values")
          || key.equals("video-size-values")) {
          // Kept as text. getSupportedPreviewSizes and getSupportedPictureSizes parse their key
          // again on each call.
          values.putString(key, serializedValue);
        } else if (key.equals("preview-fps-range-values")) {
          // Kept raw and parsed again on each getSupportedPreviewFpsRange call.
          values.putString(key, serializedValue);
        } else {
          values.putString(key, serializedValue);
        }
      }
    }

    @Override
    public final void remove(String name) {}

    @Override
    public final void setPreviewSize(int width, int height) {
      values.putInt("preview-size-width", width);
      values.putInt("preview-size-height", height);
    }

    /**
     * Reads 0x0 until a preview size is set.
     */
    @Override
    public final CameraSize getPreviewSize() {
      return new CameraSize(
        values.getInt("preview-size-width"),
        values.getInt("preview-size-height")
      );
    }

    /**
     * Parses preview-size-values into a new list on every call, e.g. "640x480,320x240" gives two
     * CameraSize entries in that order.
     */
    @Override
    public final List getSupportedPreviewSizes() {
      return new ParameterValueParser()
        .withValue(values.getString("preview-size-values"))
        .parseSizeList()
      ;
    }

    @Override
    public final void setJpegQuality(int value) {
      values.putInt("jpeg-quality", value);
    }

    @Override
    public final List getSupportedPreviewFpsRange() {
      // "(15000,30000),(30000,30000)" gives {15000, 30000} and {30000, 30000}; null if not loaded.
      String ranges = values.getString("preview-fps-range-values");
      if (ranges == null) {
        return null;
      }
      ArrayList list = new ArrayList();
      // Splitting on "),(" leaves a "(" on the first piece and a ")" on the last; the replace
      // calls strip them before parseIntArray.
      for (String range : ranges.split("\\),\\(")) {
        list.add(new ParameterValueParser().withValue(range.replace("(", "").replace(")", "")).parseIntArray());
      }
      return list;
    }

    @Override
    public final void setPictureSize(int width, int height) {
      values.putInt("picture-size-width", width);
      values.putInt("picture-size-height", height);
    }

    /**
     * Reads 0x0 until a picture size is set.
     */
    public final CameraSize getPictureSize() {
      return new CameraSize(
        values.getInt("picture-size-width"),
        values.getInt("picture-size-height")
      );
    }

    @Override
    public final List getSupportedPictureSizes() {
      return new ParameterValueParser()
        .withValue(values.getString("picture-size-values"))
        .parseSizeList()
      ;
    }

    @Override
    public final void setRotation(int value) {
      values.putInt("rotation", value);
    }

    @Override
    public final void setGpsLatitude(double value) {
      values.putDouble("gps-latitude", value);
    }

    @Override
    public final void setGpsLongitude(double value) {
      values.putDouble("gps-longitude", value);
    }

    @Override
    public final void setGpsAltitude(double value) {
      values.putDouble("gps-altitude", value);
    }

    @Override
    public final void setGpsTimestamp(long value) {
      values.putLong("gps-timestamp", value);
    }

    /**
     * Clears all five GPS keys, the text processing method included; a key that was never set is
     * simply absent.
     */
    @Override
    public final void removeGpsData() {
      values.remove("gps-latitude");
      values.remove("gps-longitude");
      values.remove("gps-altitude");
      values.remove("gps-timestamp");
      values.remove("gps-processing-method");
    }

    @Override
    public final void setWhiteBalance(String value) {
      values.putString("whitebalance", value);
    }

    /**
     * Returns the list unflatten built from whitebalance-values, or null if none was loaded. The
     * other getSupported string-list getters work the same way on their own keys.
     */
    @Override
    public final List getSupportedWhiteBalance() {
      return values.getStringArrayList("whitebalance-values");
    }

    @Override
    public final void setColorEffect(String value) {
      values.putString("effect", value);
    }

    @Override
    public final List getSupportedColorEffects() {
      return values.getStringArrayList("effect-values");
    }

    @Override
    public final void setAntibanding(String value) {
      values.putString("antibanding", value);
    }

    @Override
    public final List getSupportedAntibanding() {
      return values.getStringArrayList("antibanding-values");
    }

    @Override
    public final void setSceneMode(String value) {
      values.putString("scene-mode", value);
    }

    @Override
    public final List getSupportedSceneModes() {
      return values.getStringArrayList("scene-mode-values");
    }

    @Override
    public final void setFlashMode(String value) {
      values.putString("flash-mode", value);
    }

    @Override
    public final List getSupportedFlashModes() {
      return values.getStringArrayList("flash-mode-values");
    }

    /**
     * Null until focus-mode is set.
     */
    @Override
    public final String getFocusMode() {
      return values.getString("focus-mode");
    }

    @Override
    public final void setFocusMode(String value) {
      values.putString("focus-mode", value);
    }

    @Override
    public final List getSupportedFocusModes() {
      return values.getStringArrayList("focus-mode-values");
    }

    public final float getFocalLength() {
      return values.getFloat("focal-length");
    }

    @Override
    public final float getHorizontalViewAngle() {
      return values.getFloat("horizontal-view-angle");
    }

    @Override
    public final float getVerticalViewAngle() {
      return values.getFloat("vertical-view-angle");
    }

    @Override
    public final void setExposureCompensation(int value) {
      values.putInt("exposure-compensation", value);
    }

    @Override
    public final int getMaxExposureCompensation() {
      return values.getInt("max-exposure-compensation");
    }

    @Override
    public final int getMinExposureCompensation() {
      return values.getInt("min-exposure-compensation");
    }

    @Override
    public final float getExposureCompensationStep() {
      return values.getFloat("exposure-compensation-step");
    }

    @Override
    public final void setAutoExposureLock(boolean value) {
      values.putBoolean("auto-exposure-lock", value);
    }

    @Override
    public final boolean isAutoExposureLockSupported() {
      return values.getBoolean("auto-exposure-lock-supported");
    }

    @Override
    public final void setAutoWhiteBalanceLock(boolean value) {
      values.putBoolean("auto-whitebalance-lock", value);
    }

    @Override
    public final boolean isAutoWhiteBalanceLockSupported() {
      return values.getBoolean("auto-whitebalance-lock-supported");
    }

    @Override
    public final int getZoom() {
      return values.getInt("zoom");
    }

    @Override
    public final void setZoom(int value) {
      values.putInt("zoom", value);
    }

    /**
     * unflatten stores a focus-position token as text, which getFloat does not read, so this stays
     * 0.0f until setFocusPosition runs.
     */
    @Override
    public final float getFocusPosition() {
      return values.getFloat("focus-position");
    }

    @Override
    public final void setFocusPosition(float value) {
      values.putFloat("focus-position", value);
    }

    /**
     * False unless zoom-supported was parsed as "true".
     */
    @Override
    public final boolean isZoomSupported() {
      return values.getBoolean("zoom-supported");
    }

    @Override
    public final int getMaxZoom() {
      return values.getInt("max-zoom");
    }

    @Override
    public final List getZoomRatios() {
      return values.getIntegerArrayList("zoom-ratios");
    }

    @Override
    public final int getMaxFocusAreas() {
      return values.getInt("max-num-focus-areas");
    }

    @Override
    public final void setFocusAreas(List areas) {
      // The cast throws ClassCastException for a List that is not Serializable.
      values.putSerializable("focus-areas", (Serializable) areas);
    }

    @Override
    public final int getMaxMeteringAreas() {
      return values.getInt("max-num-metering-areas");
    }

    @Override
    public final void setMeteringAreas(List areas) {
      values.putSerializable("metering-areas", (Serializable) areas);
    }

    public final int getMaxNumDetectedFaces() {
      // The hardware count; the software one is kept under max-num-detected-faces-sw.
      return values.getInt("max-num-detected-faces-hw");
    }

    @Override
    public final void setRecordingHint(boolean hint) {
      values.putBoolean("recording-hint", hint);
    }

    @Override
    public final void setVideoStabilization(boolean toggle) {
      values.putBoolean("video-stabilization", toggle);
    }

    @Override
    public final boolean isVideoStabilizationSupported() {
      return values.getBoolean("video-stabilization-supported");
    }

    @Override
    public final void setManualExposure() {
    }

    @Override
    public final void setAutoExposure() {
    }

    /**
     * Only records the value; getMinExposureTime and getMaxExposureTime return fixed numbers regardless.
     */
    @Override
    public final void setExposureTime(long position) {
      this.exposureTimeNs = position;
    }

    @Override
    public final long getMaxExposureTime() {
      return 30000000000L;
    }

    @Override
    public final long getMinExposureTime() {
      return 125000;
    }

}
