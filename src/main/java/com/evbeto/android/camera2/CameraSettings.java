/*
 * create reads the camera's characteristics once and writes supported-value lists and defaults as
 * string keys. Each later setString or setInt records whether sizes or JPEG quality changed and
 * reruns apply. apply translates every key, plus the fields for manual exposure, focus position
 * and face detection, into values on the preview and still builders that RequestBuilders holds.
 * buildRequest then turns the builder of the wanted kind into a CaptureRequest for the given
 * surfaces. updateExposure feeds in what auto exposure measured, so a switch to manual ISO or
 * shutter can keep the same brightness.
 */
package com.evbeto.android.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.os.Build;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.FocusArea;
import com.evbeto.android.camera.compat.VideoControl;
import com.evbeto.android.camera.compat.ZoomControl;
import com.evbeto.android.camera.fake.ParameterValueParser;
import com.evbeto.android.camera1.LegacyCameraParameters;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The parameters of a Camera2 device in the vocabulary of the v1 API. The supported values are
 * read from the camera's characteristics into v1 keys ("preview-size-values", "iso-values", ...),
 * and every change of a key is applied at once to the preview and still request builders.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CameraSettings extends LegacyCameraParameters implements VideoControl, CameraFeatures, ZoomControl {

	/** v1 names of the Camera2 modes, indexed by the Camera2 constant; null has no v1 name. */
	private static final String[] WHITE_BALANCES = {null, "auto", "incandescent", "fluorescent", "warm-fluorescent",
			"daylight", "cloudy-daylight", "twilight", "shade"};
	/**
	 * Positions must match the CONTROL_EFFECT_MODE constants, so "none" sits at 0, the OFF mode.
	 */
	private static final String[] EFFECTS = {"none", "mono", "negative", "solarize", "sepia", "posterize",
			"whiteboard", "blackboard", "aqua"};
	/**
	 * Index 0 (scene mode disabled) is named "auto", so apply maps "auto" back to plain auto
	 * control. The null entries are Camera2 scene modes with no v1 name, which names() skips.
	 */
	private static final String[] SCENE_MODES = {"auto", null, "action", "portrait", "landscape", "night",
			"night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party",
			"candlelight", "barcode", null, "hdr"};
	/**
	 * Ordered like the CONTROL_AE_ANTIBANDING_MODE constants, with "off" at 0.
	 */
	private static final String[] ANTIBANDINGS = {"off", "50hz", "60hz", "auto"};
	/**
	 * Ordered like the CONTROL_AF_MODE constants. "infinity" and "fv-manual" are absent on
	 * purpose: indexOf gives -1 for them and apply turns autofocus off and sets the lens distance
	 * itself.
	 */
	private static final String[] FOCUS_MODES = {"fixed", "auto", "macro", "continuous-video",
			"continuous-picture", "edof"};
	/**
	 * Only the presets inside the sensor's sensitivity range are offered.
	 */
	private static final int[] ISO_PRESETS = {50, 100, 200, 400, 800, 1600, 3200, 6400, 12800};

	private Context context;
	private CameraCharacteristics characteristics;
	/**
	 * Stays null until the end of create, so apply does nothing while create writes its keys.
	 */
	private RequestBuilders builders;
	private CameraSize activeArraySize;
	private CameraSize rawSize;
	private boolean rawSupported;
	private Range<Long> exposureRange;
	/**
	 * The highest face detection mode the camera lists, 0 when it lists none; it is used only
	 * while faceDetection is on.
	 */
	private int faceDetectMode;
	private boolean faceDetection = false;
	/**
	 * Set by keyChanged and cleared by hasChanged, which reports each change once.
	 */
	private boolean sizeChanged = false;
	private boolean qualityChanged = false;
	private boolean manualExposure = false;
	/**
	 * Manual shutter time in nanoseconds, used by apply only while manualExposure is set. The
	 * default, 33333333 ns, is about 1/30 s.
	 */
	private long exposureTime = 33333333L;
	/**
	 * Read by apply only in "fv-manual" focus mode: 0 is the nearest focus distance and 1 is
	 * infinity.
	 */
	private float focusPosition;
	/**
	 * The last exposure time and ISO measured under auto exposure, filled by updateExposure. They
	 * start at 1/30 s and ISO 100.
	 */
	private long trackedExposureTime = 33333333L;
	private int trackedIso = 100;

	public static CameraSettings create(Context context, CameraDevice device, CameraCharacteristics characteristics) {
		CameraSettings s = new CameraSettings();
		s.context = context;
		s.characteristics = characteristics;
		// When the key is missing, a 640x480 active array is assumed. This size is the fallback
		// for every output size and the base for the zoom crop and for the metering rectangles.
		Rect active = s.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
		s.activeArraySize = new CameraSize(active.width(), active.height());

		// Without a stream map, the active array size stands for every output size.
		StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
		String previewSizes = s.sizeList(map == null ? null : map.getOutputSizes(SurfaceHolder.class));
		String pictureSizes = s.sizeList(map == null ? null : map.getOutputSizes(ImageFormat.JPEG));
		s.setString("preview-size-values", previewSizes);
		s.setString("picture-size-values", pictureSizes);
		// sizeList puts the largest size first, so the default preview and picture sizes are the
		// largest ones offered.
		s.setString("preview-size", previewSizes.split(",")[0]);
		s.setString("picture-size", pictureSizes.split(",")[0]);
		s.setInt("jpeg-quality", 95);
		s.setInt("rotation", 0);
		Size[] raw = map == null ? null : map.getOutputSizes(ImageFormat.RAW_SENSOR);
		// The RAW size is the largest RAW_SENSOR output, or 0x0 when the stream map lists none.
		s.rawSize = (raw == null || raw.length == 0) ? new CameraSize(0, 0) : CameraUtils.toCameraSize(largest(raw));
		// RAW support comes from the capability list alone, independent of whether RAW sizes were
		// found above.
		s.rawSupported = contains(s.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[0]),
				CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW);
		s.setInt("camera2-raw-supported", s.rawSupported ? 1 : 0);
		s.setInt("camera2-raw-capture", 0);
		s.setInt("camera2-raw-compression", 0);

		// v1 lists fps ranges in thousandths of a frame per second: a range of 15..30 becomes
		// "(15000,30000)". The key is written only when at least one range exists.
		Range<Integer>[] fpsRanges = s.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[0]);
		StringBuilder fps = new StringBuilder();
		for (Range<Integer> range : fpsRanges) {
			fps.append(fps.length() > 0 ? "," : "").append('(').append(range.getLower() * 1000).append(',')
					.append(range.getUpper() * 1000).append(')');
		}
		if (fps.length() > 0) {
			s.setString("preview-fps-range-values", fps.toString());
		}

		// Flash
		boolean flash = s.get(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
		// Without a flash unit, "off" is the only mode offered.
		s.setString("flash-mode-values", flash ? "off,auto,on,torch" : "off");
		s.setString("flash-mode", "off");

		// Focus: a lens that can move also offers infinity and manual focus
		String focusModes = names(s.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[0]), FOCUS_MODES);
		// A minimum focus distance above 0 dioptres means the lens can move. For example,
		// "auto,continuous-picture" becomes "auto,continuous-picture,infinity,fv-manual".
		if (s.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f) > 0) {
			focusModes += (focusModes.length() > 0 ? "," : "") + "infinity,fv-manual";
		}
		// A camera that lists no autofocus mode and has a fixed lens still gets one mode, "fixed",
		// so the split below has an element.
		if (focusModes.length() == 0) {
			focusModes = "fixed";
		}
		s.setString("focus-mode-values", focusModes);
		// "auto" is the default when offered; otherwise the first listed mode is.
		s.setString("focus-mode", contains(focusModes.split(","), "auto") ? "auto" : focusModes.split(",")[0]);
		s.setInt("max-num-focus-areas", s.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0));
		s.setInt("max-num-metering-areas", s.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 0));

		// White balance, effects, scenes and antibanding
		s.setString("whitebalance-values", names(s.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES,
				new int[] {CameraMetadata.CONTROL_AWB_MODE_AUTO}), WHITE_BALANCES));
		s.setString("whitebalance", "auto");
		s.setString("effect-values", names(s.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS,
				new int[] {CameraMetadata.CONTROL_EFFECT_MODE_OFF}), EFFECTS));
		s.setString("effect", "none");
		String scenes = names(s.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[0]), SCENE_MODES);
		// The scene list always begins with "auto". A camera reporting only the night scene gives
		// "night", which becomes "auto,night"; an empty list becomes "auto".
		s.setString("scene-mode-values", scenes.startsWith("auto") ? scenes : "auto" + (scenes.length() > 0 ? "," + scenes : ""));
		s.setString("scene-mode", "auto");
		s.setString("antibanding-values", names(s.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES,
				new int[] {CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO}), ANTIBANDINGS));
		// Relies on the antibanding list written just above; "off" is the default when "auto" is
		// missing.
		s.setString("antibanding", s.getSupportedAntibanding().contains("auto") ? "auto" : "off");

		// Exposure compensation
		Range<Integer> ev = s.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(0, 0));
		// Compensation is stored in steps, not EV; a camera without the range gets 0..0, which
		// leaves only 0.
		s.setInt("min-exposure-compensation", ev.getLower());
		s.setInt("max-exposure-compensation", ev.getUpper());
		s.setString("exposure-compensation-step",
				Float.toString(s.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3)).floatValue()));
		s.setInt("exposure-compensation", 0);
		// Both locks are advertised whatever the device reports. apply writes them as
		// CONTROL_AE_LOCK and CONTROL_AWB_LOCK in both builders.
		s.setString("auto-exposure-lock-supported", "true");
		s.setString("auto-whitebalance-lock-supported", "true");
		s.setString("auto-exposure-lock", "false");
		s.setString("auto-whitebalance-lock", "false");

		// Zoom ratios in percent, in steps of 10
		float maxZoom = s.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1f);
		StringBuilder ratios = new StringBuilder("100");
		// With a maximum digital zoom of 4.0, the list is 100,110,...,400, which is 31 entries, so
		// max-zoom is 30. With 1.0, only "100" remains, max-zoom is 0 and zoom is reported
		// unsupported.
		for (int ratio = 110; ratio <= maxZoom * 100; ratio += 10) {
			ratios.append(',').append(ratio);
		}
		s.setString("zoom-ratios", ratios.toString());
		s.setInt("max-zoom", ratios.toString().split(",").length - 1);
		s.setString("zoom-supported", maxZoom > 1f ? "true" : "false");
		s.setInt("zoom", 0);

		// ISO, written as the v1 "iso" key with the presets inside the sensor's range
		Range<Integer> isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
		// The ISO keys are written only when the sensor reports a range. A range of 100..3200
		// gives "auto,100,200,400,800,1600,3200", since Range.contains includes both ends.
		if (isoRange != null) {
			StringBuilder isos = new StringBuilder("auto");
			for (int iso : ISO_PRESETS) {
				if (isoRange.contains(iso)) {
					isos.append(',').append(iso);
				}
			}
			s.setString("iso-values", isos.toString());
			s.setString("iso", "auto");
		}
		// May stay null, and then getMinExposureTime and getMaxExposureTime both return 0.
		s.exposureRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);

		// Stabilization
		s.setString("video-stabilization-supported", contains(s.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION,
				new int[0]), CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON) ? "true" : "false");
		s.setString("video-stabilization", "false");

		// Faces: the fullest mode offered
		for (int mode : s.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[0])) {
			// Keeps the largest mode value in the list, so the fullest detection the camera offers
			// is chosen.
			s.faceDetectMode = Math.max(s.faceDetectMode, mode);
		}

		// Focal length and view angles
		float[] focalLengths = s.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4f});
		SizeF sensor = s.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(4.8f, 3.6f));
		s.setString("focal-length", Float.toString(focalLengths[0]));
		s.setString("horizontal-view-angle", Float.toString(viewAngle(sensor.getWidth(), focalLengths[0])));
		s.setString("vertical-view-angle", Float.toString(viewAngle(sensor.getHeight(), focalLengths[0])));

		// Writing preview-size, picture-size and jpeg-quality during setup raised these flags;
		// clearing them keeps the first hasChanged calls from reporting a change.
		s.sizeChanged = false;
		s.qualityChanged = false;
		// The builders are made only now, so the one apply below writes every setting gathered
		// above in a single pass.
		s.builders = new RequestBuilders(device, CameraDevice.TEMPLATE_PREVIEW, CameraDevice.TEMPLATE_STILL_CAPTURE);
		s.apply();
		return s;
	}

	@Override
	public final void setString(String key, String value) {
		// Each key write reruns the whole of apply, so changing several keys rewrites both
		// builders once per key.
		super.setString(key, value);
		keyChanged(key);
	}

	@Override
	public final void setInt(String key, int value) {
		super.setInt(key, value);
		keyChanged(key);
	}

	private void keyChanged(String key) {
		if (key.equals("preview-size") || key.equals("picture-size")) {
			sizeChanged = true;
		} else if (key.equals("jpeg-quality")) {
			qualityChanged = true;
		}
		apply();
	}

	/**
	 * Whether the image sizes (1) or the JPEG quality (2) changed since the last question; asking
	 * clears the answer.
	 */
	public final boolean hasChanged(int flag) {
		// Any flag other than 1 is treated as the quality question.
		boolean changed;
		if (flag == 1) {
			changed = sizeChanged;
			sizeChanged = false;
		} else {
			changed = qualityChanged;
			qualityChanged = false;
		}
		return changed;
	}

	/**
	 * Writes every setting into both request builders.
	 */
	private void apply() {
		// Guards the setup phase in create, when keys are written before the builders exist.
		if (builders == null) {
			return;
		}
		String focusMode = getFocusMode();
		// Modes not in FOCUS_MODES, such as "infinity" and "fv-manual", give -1 and turn autofocus
		// off.
		int afMode = indexOf(FOCUS_MODES, focusMode);
		builders.setAll(CaptureRequest.CONTROL_AF_MODE, afMode < 0 ? CameraMetadata.CONTROL_AF_MODE_OFF : afMode);
		// LENS_FOCUS_DISTANCE is in dioptres, where 0 is infinity. With a minimum focus distance
		// of 10 dioptres and focusPosition 0.25, the lens is set to 7.5 dioptres.
		if (focusMode.equals("infinity")) {
			builders.setAll(CaptureRequest.LENS_FOCUS_DISTANCE, 0f);
		} else if (focusMode.equals("fv-manual")) {
			// Position 1 is the far end (0 dioptres), 0 the nearest distance the lens focuses at
			builders.setAll(CaptureRequest.LENS_FOCUS_DISTANCE,
					(1 - focusPosition) * get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f));
		}
		// Regions are written only when the camera accepts at least one area of that kind.
		if (getMaxFocusAreas() > 0) {
			builders.setAll(CaptureRequest.CONTROL_AF_REGIONS, regions(getString("focus-areas")));
		}
		if (getMaxMeteringAreas() > 0) {
			builders.setAll(CaptureRequest.CONTROL_AE_REGIONS, regions(getString("metering-areas")));
		}

		// Exposure: manual when the shutter or the ISO is manual, the missing one then taken from
		// what auto exposure last measured
		String iso = getString("iso");
		boolean manualIso = iso != null && !iso.equals("auto");
		// With auto ISO and a manual shutter, the tracked ISO is kept. With a manual ISO and an
		// auto shutter, the time is scaled for equal brightness: 33333333 ns measured at ISO 100
		// becomes 33333333*100/400 = 8333333 ns at ISO 400.
		if (manualExposure || manualIso) {
			int sensitivity = manualIso ? Integer.parseInt(iso) : trackedIso;
			long time = manualExposure ? exposureTime : trackedExposureTime * trackedIso / sensitivity;
			builders.setAll(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
			builders.setAll(CaptureRequest.SENSOR_SENSITIVITY, sensitivity);
			builders.setAll(CaptureRequest.SENSOR_EXPOSURE_TIME, time);
		} else {
			builders.setAll(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
		}
		// A missing key counts as 0; a value that is not a number throws NumberFormatException
		// from getIntOrZero.
		builders.setAll(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, getIntOrZero("exposure-compensation"));
		builders.setAll(CaptureRequest.CONTROL_AE_LOCK, "true".equals(getString("auto-exposure-lock")));
		builders.setAll(CaptureRequest.CONTROL_AWB_LOCK, "true".equals(getString("auto-whitebalance-lock")));
		// Math.max turns an unknown name's -1 into OFF. The white balance and effect lines below
		// do the same, falling back to AUTO and OFF.
		builders.setAll(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, Math.max(CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF, indexOf(ANTIBANDINGS, getString("antibanding"))));
		applyFlash();

		builders.setAll(CaptureRequest.CONTROL_AWB_MODE, Math.max(CameraMetadata.CONTROL_AWB_MODE_AUTO,
				indexOf(WHITE_BALANCES, getString("whitebalance"))));
		builders.setAll(CaptureRequest.CONTROL_EFFECT_MODE, Math.max(CameraMetadata.CONTROL_EFFECT_MODE_OFF, indexOf(EFFECTS, getString("effect"))));
		int scene = indexOf(SCENE_MODES, getString("scene-mode"));
		// Index 0 ("auto") and unknown names (-1) keep plain auto control; any other scene
		// switches the control mode to use the scene.
		builders.setAll(CaptureRequest.CONTROL_MODE, scene > CameraMetadata.CONTROL_SCENE_MODE_DISABLED ? CameraMetadata.CONTROL_MODE_USE_SCENE_MODE
				: CameraMetadata.CONTROL_MODE_AUTO);
		builders.setAll(CaptureRequest.CONTROL_SCENE_MODE, Math.max(CameraMetadata.CONTROL_SCENE_MODE_DISABLED, scene));

		// Digital zoom crops the active array around its centre
		float ratio = ((Integer) getZoomRatios().get(Math.min(getZoom(), getMaxZoom()))) / 100f;
		int cropWidth = (int) (activeArraySize.width / ratio);
		int cropHeight = (int) (activeArraySize.height / ratio);
		int left = (activeArraySize.width - cropWidth) / 2;
		int top = (activeArraySize.height - cropHeight) / 2;
		builders.setAll(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + cropWidth, top + cropHeight));

		// The stabilization mode is written only when the lens offers optical stabilization.
		if ("true".equals(getString("video-stabilization-supported"))) {
			builders.setAll(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, "true".equals(getString("video-stabilization"))
					? CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON : CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF);
		}
		builders.setAll(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetection ? faceDetectMode
				: CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF);

		// Still only: JPEG quality, orientation and location
		builders.setOnStillCapture(CaptureRequest.JPEG_QUALITY, (byte) getIntOrZero("jpeg-quality"));
		// getLocation returns null when the gps keys are missing, and that null is what the still
		// builder receives.
		builders.setOnStillCapture(CaptureRequest.JPEG_ORIENTATION, getOrientation());
		builders.setOnStillCapture(CaptureRequest.JPEG_GPS_LOCATION, getLocation());
	}

	/**
	 * Writes the flash mode's own setting; returns whether a flash forced through
	 * getRequestSettings was in place.
	 */
	final boolean applyFlash() {
		// Read before the overwrite below. This method itself writes only TORCH or OFF, so a
		// SINGLE found here was set through another path, such as getRequestSettings.
		boolean forced = Integer.valueOf(CameraMetadata.FLASH_MODE_SINGLE).equals(builders.getValue(CaptureRequest.FLASH_MODE));
		builders.setAll(CaptureRequest.FLASH_MODE, getFlashMode().equals("torch") ? CameraMetadata.FLASH_MODE_TORCH
				: CameraMetadata.FLASH_MODE_OFF);
		return forced;
	}

	/**
	 * A request of kind 0 (preview) or 1 (still) for the given targets. A still fires the flash
	 * when the preview request was made to fire it. The preview is built on the session's thread
	 * and on the main thread, so one request is built at a time.
	 */
	public final synchronized CaptureRequest buildRequest(int kind, Surface[] targets) {
		// Kind 0 picks the preview builder; any other value picks the still builder.
		CaptureRequest.Builder builder = builders.getBuilder(kind == 0 ? CameraDevice.TEMPLATE_PREVIEW
				: CameraDevice.TEMPLATE_STILL_CAPTURE);
		if (kind != 0) {
			// The still copies the flash mode that builders holds, so a SINGLE forced for the
			// preview also fires the flash on the still.
			builder.set(CaptureRequest.FLASH_MODE, (Integer) builders.getValue(CaptureRequest.FLASH_MODE));
		}
		// The builders are shared, so the targets are added only for this build and removed right
		// after. Otherwise later requests would carry these surfaces, which is also why the method
		// is synchronized.
		for (Surface target : targets) {
			builder.addTarget(target);
		}
		CaptureRequest request = builder.build();
		for (Surface target : targets) {
			builder.removeTarget(target);
		}
		return request;
	}

	public final RequestBuilders getBuilders() {
		return builders;
	}

	/** The preview request builder, for settings that bypass the keys. */
	public final CaptureRequest.Builder getRequestSettings() {
		return builders.getBuilder(CameraDevice.TEMPLATE_PREVIEW);
	}

	/**
	 * Puts both triggers back to IDLE in both builders, so requests built afterwards carry no
	 * autofocus or precapture trigger.
	 */
	public final void resetTriggers() {
		builders.setAll(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
		builders.setAll(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
	}

	public final void cancelFocus() {
		// The CANCEL trigger stays in the builders until resetTriggers sets it back to IDLE.
		builders.setAll(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
	}

	public final void enableFaceDetection() {
		faceDetection = true;
		apply();
	}

	public final void disableFaceDetection() {
		faceDetection = false;
		apply();
	}

	/** Exposure is tracked while auto exposure runs, so manual settings can start from it. */
	public final boolean isExposureTrackingEnabled() {
		String iso = getString("iso");
		// Only full auto qualifies: neither the manual shutter nor a manual ISO is set.
		return !manualExposure && (iso == null || iso.equals("auto"));
	}

	public final void updateExposure(Long exposureTime, Integer iso) {
		// The time and ISO are taken together or not at all, and an ISO of 0 or below is ignored,
		// so the tracked pair always comes from the same valid result.
		if (exposureTime != null && iso != null && iso > 0) {
			trackedExposureTime = exposureTime;
			trackedIso = iso;
		}
	}

	public final CameraSize getRawSize() {
		return rawSize;
	}

	public final CameraSize getActiveArraySize() {
		return activeArraySize;
	}

	public final String getFlashMode() {
		return getString("flash-mode");
	}

	public final boolean isRawSupported() {
		return rawSupported;
	}

	public final boolean isRawCaptureEnabled() {
		return "1".equals(getString("camera2-raw-capture"));
	}

	/** Whether the RAW file is to be compressed. */
	public final boolean isRawCompressionEnabled() {
		return "1".equals(getString("camera2-raw-compression"));
	}

	/** The RAW output path. */
	public final String getFilePath() {
		return getString("camera2-raw-filename");
	}

	/** The location from the gps keys, or null without them. */
	public final Location getLocation() {
		// A location needs both latitude and longitude. Altitude and time are optional, and the
		// timestamp key is in seconds, while Location.setTime takes milliseconds.
		if (getString("gps-latitude") == null || getString("gps-longitude") == null) {
			return null;
		}
		Location location = new Location("gps");
		location.setLatitude(Double.parseDouble(getString("gps-latitude")));
		location.setLongitude(Double.parseDouble(getString("gps-longitude")));
		if (getString("gps-altitude") != null) {
			location.setAltitude(Double.parseDouble(getString("gps-altitude")));
		}
		if (getString("gps-timestamp") != null) {
			location.setTime(Long.parseLong(getString("gps-timestamp")) * 1000L);
		}
		return location;
	}

	/** The picture rotation in degrees. */
	public final int getOrientation() {
		return getIntOrZero("rotation");
	}

	@Override
	public final boolean isRawEnabled() {
		return isRawCaptureEnabled();
	}

	@Override
	public final String getRawPath() {
		return getFilePath();
	}

	@Override
	public final void setManualExposure() {
		manualExposure = true;
		apply();
	}

	@Override
	public final void setAutoExposure() {
		manualExposure = false;
		apply();
	}

	/** The longest exposure time in nanoseconds, 0 without manual exposure. */
	@Override
	public final long getMaxExposureTime() {
		// The range comes from SENSOR_INFO_EXPOSURE_TIME_RANGE, which a camera may omit.
		return exposureRange == null ? 0 : exposureRange.getUpper();
	}

	/** The shortest exposure time in nanoseconds, 0 without manual exposure. */
	@Override
	public final long getMinExposureTime() {
		return exposureRange == null ? 0 : exposureRange.getLower();
	}

	@Override
	public final void setExposureTime(long time) {
		exposureTime = time;
		apply();
	}

	@Override
	public final float getFocusPosition() {
		return focusPosition;
	}

	@Override
	public final void setFocusPosition(float value) {
		focusPosition = value;
		apply();
	}

	private <T> T get(CameraCharacteristics.Key<T> key, T defaultValue) {
		// A characteristic the camera does not report yields the caller's default instead of null.
		T value = characteristics.get(key);
		return value != null ? value : defaultValue;
	}

	private int getIntOrZero(String key) {
		String value = getString(key);
		// A missing key reads as 0.
		return value == null ? 0 : Integer.parseInt(value);
	}

	/** The sizes from the largest down, or the active array size when there are none. */
	private String sizeList(Size[] sizes) {
		if (sizes == null || sizes.length == 0) {
			return activeArraySize.width + "x" + activeArraySize.height;
		}
		// The array is cloned so the stream map's own array keeps its order. The areas are
		// compared as longs, largest first: 1920x1080, 4000x3000 and 640x480 give
		// "4000x3000,1920x1080,640x480".
		Size[] sorted = sizes.clone();
		Arrays.sort(sorted, new Comparator<Size>() {
			@Override
			public int compare(Size a, Size b) {
				return Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight());
			}
		});
		StringBuilder list = new StringBuilder();
		for (Size size : sorted) {
			list.append(list.length() > 0 ? "," : "").append(size.getWidth()).append('x').append(size.getHeight());
		}
		return list.toString();
	}

	private static Size largest(Size[] sizes) {
		// The caller passes a non-empty array; of several sizes with equal area, the first one
		// wins.
		Size largest = sizes[0];
		for (Size size : sizes) {
			if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
				largest = size;
			}
		}
		return largest;
	}

	private MeteringRectangle[] regions(String areas) {
		// A missing or empty areas key gives null. Otherwise the areas string is parsed into
		// FocusArea objects and converted to rectangles relative to the active array.
		if (areas == null || areas.length() == 0) {
			return null;
		}
		List list = new ParameterValueParser().withValue(areas).parseAreas();
		return CameraUtils.toMeteringRectangles((FocusArea[]) list.toArray(new FocusArea[0]), activeArraySize);
	}

	private static String names(int[] modes, String[] names) {
		StringBuilder list = new StringBuilder();
		for (int mode : modes) {
			// Modes outside the table or without a v1 name are left out. For example, the white
			// balance modes {0,1,5} give "auto,daylight".
			if (mode >= 0 && mode < names.length && names[mode] != null) {
				list.append(list.length() > 0 ? "," : "").append(names[mode]);
			}
		}
		return list.toString();
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			// Null table entries are skipped, and a null or unknown name gives -1, which the
			// callers in apply clamp or test.
			if (names[i] != null && names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(String[] values, String value) {
		for (String v : values) {
			// The values come from String.split, so none is null.
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static float viewAngle(float sensorSize, float focalLength) {
		// The view angle is 2*atan(size/(2*focal length)), converted from radians to degrees.
		return (float) Math.toDegrees(2 * Math.atan(sensorSize / (2 * focalLength)));
	}
}
