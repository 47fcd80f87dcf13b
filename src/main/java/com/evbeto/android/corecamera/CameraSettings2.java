/*
 * Keeps one camera's settings in step with the driver parameters and with saved preferences. The
 * constructor must run first. It stores the camera and context in static fields that the static
 * helpers also read. It probes the parameter keys to choose which key family carries ISO,
 * metering, stabilization and contrast, loads per-model command lists from the model_data assets,
 * and then replays the saved values through the setters. Most setters read the parameters, change
 * one or a few keys, write them back with setParameters, and then record the value or notify a
 * listener. Values are stored under prefKey, which gives the front camera its own copies, and the
 * picture and live-view size lists are cached statically until a new instance or finalize clears
 * them.
 */
package com.evbeto.android.corecamera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraFeatures;
import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.VideoControl;
import com.evbeto.android.camera.compat.ZoomControl;
import com.evbeto.android.camera.compat.manual.ShutterSpeedRange;
import com.evbeto.android.corecamera.exposure.ApertureList;
import com.evbeto.android.corecamera.exposure.ApertureValue;
import com.evbeto.android.corecamera.exposure.FloatRange;
import com.evbeto.android.corecamera.exposure.ShutterSpeedList;
import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;
import com.evbeto.android.corecamera.model.ParamList;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.evbeto.android.corecamera.model.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Wraps the camera parameters and persists the user's camera settings.
 */
@SuppressWarnings("deprecation")
public final class CameraSettings2 implements OnSharedPreferenceChangeListener {

	/**
	 * Preset ladder for manual ISO. setIso applies a non-auto value only if it appears here, and
	 * stepIsoUp and stepIsoDown move one entry at a time, bounded by getMaxIso and getMinIso.
	 */
	public static final int[] isoValues = { 50, 100, 200, 400, 800, 1600, 3200,
			6400, 10000 };
	/**
	 * Static, so the static helpers such as getDefaultStorage and hasIsoControl can use it. It is
	 * set by each constructor call, so it holds the context of the most recently built instance.
	 */
	private static Context context;
	/**
	 * Every parameter round trip goes through this static controller. Each construction replaces
	 * it, so static methods such as setGpsData or setRawCapture act on the camera of the latest
	 * instance.
	 */
	private static CameraController camera;

	/**
	 * Returns whatever the last constructor stored, or null before any instance has been built.
	 */
	public static CameraController getCamera() {
		return camera;
	}

	// Exposure modes
	public static final int PREF_EXPOSURE_MODE_AUTO = 0;
	/**
	 * The mode numbers are persisted under prefKey("exposure_mode") and compared in
	 * isSceneSupported and setExposureMode, so renumbering them would change the meaning of saved
	 * settings.
	 */
	public static final int PREF_EXPOSURE_MODE_SPORTS = 1;
	public static final int PREF_EXPOSURE_MODE_NIGHT = 2;
	public static final int PREF_EXPOSURE_MODE_FRAME_BY_FRAME = 3;
	public static final int PREF_EXPOSURE_MODE_FIREWORKS = 4;
	public static final int PREF_EXPOSURE_MODE_SHUTTER_PRIORITY = 5;
	public static final int PREF_EXPOSURE_MODE_APERTURE_PRIORITY = 6;
	public static final int PREF_EXPOSURE_MODE_MANUAL = 7;

	// Focus modes
	public static final int PREF_FOCUS_MODE_AUTO = 0;
	/**
	 * Persisted under prefKey("focus_mode"), so the numbers must stay stable. isFocusModeSupported
	 * and setFocusMode switch on them.
	 */
	public static final int PREF_FOCUS_MODE_MACRO = 1;
	public static final int PREF_FOCUS_MODE_AREAS_FOCUS = 2;
	public static final int PREF_FOCUS_MODE_TOUCH_FOCUS = 3;
	public static final int PREF_FOCUS_MODE_INFINITY = 4;
	public static final int PREF_FOCUS_MODE_CONTINUOUS = 5;
	public static final int PREF_FOCUS_MODE_MANUAL = 6;

	// Flash modes
	public static final int PREF_FLASH_MODE_AUTO = 0;
	/**
	 * Persisted under prefKey("flash_mode"). isFlashModeSupported maps each number to a driver
	 * flash string, and ON and ON_FIRING both map to "on" in photo mode.
	 */
	public static final int PREF_FLASH_MODE_ON = 1;
	public static final int PREF_FLASH_MODE_ON_FIRING = 2;
	public static final int PREF_FLASH_MODE_OFF = 3;
	public static final int PREF_FLASH_MODE_TORCH = 4;
	public static final int PREF_FLASH_MODE_RED_EYE = 5;
	public static final int PREF_FLASH_MODE_RED_EYE_REDUCTION = 6;

	// File formats
	public static final int PREF_FILE_FORMAT_JPEG = 0;
	/**
	 * getFileFormat parses the "file_format" preference into one of these, and getRemainingShots
	 * uses it to pick a size estimate.
	 */
	public static final int PREF_FILE_FORMAT_DNG = 1;

	// Image stabilization methods
	private static final int PREF_IMAGE_STABILIZATION_MODE_DEFAULT = 0;
	/**
	 * The constructor picks one of these by probing parameter keys in order and stores it in
	 * stabilizationType, with -1 meaning no stabilization control. setImageStabilization maps each
	 * to its key and value style.
	 */
	private static final int PREF_IMAGE_STABILIZATION_MODE_MOTOROLA_VID = 1;
	private static final int PREF_IMAGE_STABILIZATION_MODE_MOTOROLA_MODE = 2;
	private static final int PREF_IMAGE_STABILIZATION_MODE_NVIDIA = 3;
	private static final int PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKE = 4;
	private static final int PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKING = 5;
	private static final int PREF_IMAGE_STABILIZATION_MODE_PANTECH_ANTISHAKE = 6;
	/**
	 * This method is not a parameter key. setImageStabilization drives it through
	 * focusHelper.setVideoStabilization instead.
	 */
	private static final int METHOD_VIDEO_STABILIZATION_A4 = 7;
	private static final int METHOD_OPTICAL_IMAGE_STABILIZATION_OIS_MODE = 8;
	private static final int PREF_IMAGE_STABILIZATION_MODE_IMAGE_STABILIZER = 9;

	/**
	 * Set by loadIsoValues when the listed values carry an "ISO" or "iso-" prefix. setIso then
	 * writes manual values to the "iso" key in the same prefixed form.
	 */
	private static final int PREF_ISO_FORMAT_DEFAULT = 0;
	private static final int PREF_ISO_FORMAT_ISOXXX = 1;
	private static final int PREF_ISO_FORMAT_isoDASHxxx = 2;

	/**
	 * Which key lists the supported ISO values. It is chosen in the constructor by the first key
	 * present, and -1 means none was found and the list stays empty.
	 */
	private static final int PREF_ISO_DEFAULT = 0;
	private static final int PREF_ISO_MOTOROLA = 1;
	private static final int PREF_ISO_NVIDIA = 2;
	private static final int PREF_ISO_ISO_MODE_VALUES = 3;
	private static final int PREF_ISO_ISO_SPEED_VALUES = 4;

	/**
	 * Which key setIso writes, as returned by detectIsoSupport. ISO_FV writes through the command
	 * lists read from the "manual-iso" model data.
	 */
	private static final int ISO_DEFAULT = 0;
	private static final int ISO_MOTOROLA = 1;
	private static final int ISO_NVIDIA_TEGRA = 2;
	private static final int ISO_CURRENT_ISO = 3;
	private static final int ISO_SONY_ARC = 4;
	private static final int ISO_SONY_CYBERSHOT = 5;
	private static final int ISO_FV = 6;

	/**
	 * Which key carries the metering mode, chosen in the constructor. AREAS_METERING routes
	 * setMeteringMode to rectangles on focusHelper instead of a parameter key.
	 */
	private static final int PREF_METERING_SOURCE_DEFAULT = 0;
	private static final int PREF_METERING_SOURCE_METERING = 1;
	private static final int PREF_METERING_SOURCE_MOTOROLA = 2;
	private static final int PREF_METERING_SOURCE_AREAS_METERING = 3;

	/**
	 * Persisted under prefKey("metering_mode"). AREAS is only recorded by setMeteringMode. The
	 * other three are written through the metering source.
	 */
	public final static int PREF_METERING_MODE_DEFAULT = 0;
	public final static int PREF_METERING_MODE_CENTER = 1;
	public final static int PREF_METERING_MODE_SPOT = 2;
	public final static int PREF_METERING_MODE_AREAS = 3;

	/**
	 * With one shot and a stop of 0, isBracketing is false, because it needs more than one shot
	 * and a positive stop.
	 */
	public final static int PREF_BRACKET_NUM_SHOTS_DEFAULT = 1;
	public final static int PREF_BRACKET_STOP_INDEX_DEFAULT = 0;
	public final static String PREF_WHITE_BALANCE_DEFAULT = "auto";

	/**
	 * Chosen in the constructor from the keys present. The two named types write strings from the
	 * five-entry name arrays, so their range is forced to 0..4.
	 */
	public static final int DEFAULT_CONTRAST = 0;
	public static final int NVIDIA_CONTRAST = 1;
	public static final int MOTOROLA_CONTRAST = 2;
	/**
	 * Indexed directly by the contrast value in setContrast, and index 2 is the neutral level used
	 * by resetContrast.
	 */
	private static final String[] contrastNames = { "lowest", "low", "normal",
			"high", "highest" };
	private static final String[] contrastNamesMotorola = { "lowest", "low",
			"normal", "high", "highest" };

	/**
	 * Static and display-only. It is saved under prefKey("default_aperture") and added to
	 * describeSupportedSettings when nonzero.
	 */
	private static double apertureValue;
	/**
	 * Refreshed on every isAeLockSupported call. The awb flag on the next line is refreshed the
	 * same way by isAwbLockSupported.
	 */
	private static boolean aeLockSupported = false;
	private static boolean awbLockSupported = false;
	/**
	 * Preview frame rates in frames per second. computeFpsRange overwrites both during
	 * construction, so these initial values only hold before then.
	 */
	private static float maxFps = 30f;
	private static float minFps = 15f;
	/**
	 * Set near the end of the constructor. The raw setters and isRawCaptureEnabled do nothing, or
	 * return false, while it is false.
	 */
	private static boolean rawSupported = false;
	/**
	 * Filled on first use for the camera in use; a new camera's settings reset them.
	 */
	private static List cachedPictureSizes = null;
	/**
	 * Same lifetime as cachedPictureSizes. getLiveViewSizes fills it from the supported preview
	 * sizes on first use.
	 */
	private static List cachedLiveViewSizes = null;
	/**
	 * Set from isFocusModeSupported(PREF_FOCUS_MODE_MANUAL) at the end of the constructor, after
	 * the model data that can enable manual focus has been loaded.
	 */
	private static boolean manualFocusSupported = false;

	/**
	 * Private "CameraSettings" store for camera values, the counter and the touch point.
	 * defaultPrefs holds the user's options screen values and is the store this object listens to.
	 */
	private SharedPreferences sharedPrefs;
	private SharedPreferences defaultPrefs;
	private boolean zoomSupported;
	/**
	 * Ratios multiplied by 100, one per zoom index, as reported by the camera. For example, 150
	 * means 1.5x at that index.
	 */
	private List zoomRatios;
	/**
	 * Tracked locally by setZoomRatio, zoomIn and zoomOut. runZoomStopCommands resynchronizes it
	 * from the camera's reported level.
	 */
	private int zoomIndex = 0;
	private float currentZoom = 1.0f;
	/**
	 * Stays 0 until loadZoomRatios finds a ratio list.
	 */
	private float maxZoom = 0.0f;

	private int isoFormat;
	/**
	 * Sorted ascending by loadIsoValues. A "manual-iso" model entry can replace its contents
	 * unsorted.
	 */
	private List isoValueList;
	/**
	 * Holds -1 for auto, otherwise the ISO number last requested from setIso.
	 */
	private int iso;
	private int isoKind;
	private int isoSource;
	private ParamList manualIsoCommands;
	private ParamList autoIsoCommands;
	private int ev;
	/**
	 * The camera's raw compensation range in steps. minEvLimit and maxEvLimit are what getMinEv
	 * and getMaxEv expose, and there a 0 falls back to -4 or 4.
	 */
	private int minEv = -4;
	private int maxEv = 4;
	private int minEvLimit;
	private int maxEvLimit;
	/**
	 * Size of one EV step in stops. getEvStep turns 0 into 0.5, and buildFilename multiplies ev by
	 * it.
	 */
	private float evStep;

	private int meteringSource;
	private int meteringMode;
	private String whiteBalance = "auto";
	/**
	 * Index into the mode array in setAntibanding: 0 auto, 1 50hz, 2 60hz, 3 off.
	 */
	private int antibandingIndex;
	private int defaultSaturation;
	private int minSaturation;
	private int maxSaturation;
	private int saturation;
	private int defaultSharpness;
	private int minSharpness;
	private int maxSharpness;
	private int sharpness;
	private int defaultContrast;
	private int minContrast;
	private int maxContrast;
	private int contrast;
	private int contrastType;
	private int flashMode;
	private int orientation;
	/**
	 * Stored only, with no effect on the camera. It is saved as the shared "exposure_time" key.
	 */
	private int exposureTime;
	private int bracketShots;
	private int bracketStopIndex;
	private int exposureMode;
	private boolean focusLocked;
	private boolean aeLocked;
	private boolean awbLocked;
	/**
	 * -1 means there is no mode to restore. setFocusLock records a mode here only after the camera
	 * accepted "fixed".
	 */
	private int focusModeBeforeLock = -1;
	private int focusMode;
	/**
	 * A 0..1 position, updated only on the model-command branch of setFocusPosition.
	 */
	private float focusPosition;
	/**
	 * Both coordinates are -1 when no touch point was saved. They are saved without prefKey, so
	 * both cameras share them.
	 */
	private int touchFocusX;
	private int touchFocusY;
	/**
	 * Low and high driver focus values from the model data. setFocusPosition maps 0..1 linearly
	 * between them.
	 */
	private FloatRange manualFocusRange;
	private ParamList manualFocusCommands;
	private boolean manualFocusEnabled;
	private ParamList modeMCommands;
	private boolean modeMEnabled;
	/**
	 * Filled from the "apertures" model data. It stays null if that entry is absent.
	 */
	private ApertureList apertureTable;
	private ParamList modeSCommands;
	private boolean modeSEnabled;
	/**
	 * Built from the VideoControl exposure range or from "shutter-speeds" model data. While it is
	 * null, stepShutterSpeed does nothing.
	 */
	private ShutterSpeedList shutterSpeeds;
	private ApertureValue aperture;
	private ShutterSpeedValue shutterSpeed;
	private ParamList presetModeCommands;
	/**
	 * Maps a zoom index (Integer) to a maximum aperture (Double), read from the
	 * "zoom-to-max-aperture" model data.
	 */
	private Map zoomMaxApertures;
	private int stabilizationType;
	private boolean imageStabilization;
	private int colorEffect;
	private boolean burstMode;
	/**
	 * When false, the zoom command runners and isZoomLensMoving do nothing, so the zoom command
	 * lists are ignored.
	 */
	private boolean zoomOptical;
	private ParamList zoomInCommands;
	private ParamList zoomOutCommands;
	private ParamList zoomStopCommands;
	private boolean modeAEnabled;
	private ParamList modeACommands;
	private boolean tapToShoot = false;
	/**
	 * Changes how setFocusLock, isFlashModeSupported and the continuous focus choice behave.
	 */
	private boolean videoMode = false;

	// LISTENERS

	private IntPairListener resolutionListener = new IntPairListener() {
		// Starts as a no-op so that applyResolution and applyPreviewSize can notify before
		// setResolutionListener installs a real listener.
		@Override
		public void onPairChanged(int width, int height) {
		}
	};
	/**
	 * Each listener starts as a no-op for the same reason. The matching setter replaces it and
	 * immediately pushes the current state to it.
	 */
	private AeListener aeListener = new AeListener() {
		@Override
		public void onStateChanged(boolean enabled) {
		}
	};
	private AeLockListener awbLockListener = new AeLockListener() {
		@Override
		public void onStateChanged(boolean enabled) {
		}
	};
	private AutoFocusListener focusLockListener = new AutoFocusListener() {
		@Override
		public void onStateChanged(boolean enabled) {
		}
	};
	private StringFlagListener prefsListener = new StringFlagListener() {
		@Override
		public void onFlagChanged(String key, boolean value) {
		}
	};
	/**
	 * Created only on API 14 and above. Every use in this class first checks that it is not null.
	 */
	private FocusMeteringController focusHelper = null;
	/**
	 * Receives area updates. setFocusMode sends null to it when leaving areas mode, which clears
	 * any shown areas.
	 */
	MeteringAreasListener cameraListener;

	/**
	 * Creates a new Settings object with all the default settings as determined
	 * by the camera device and then attempts to load additional settings from
	 * any previous use.
	 */
	public CameraSettings2(Context context,
			CameraController openedCameraDevice) {
		// Save the activity context for later use
		CameraSettings2.context = context;
		// Save a reference to the camera object we will tweak
		camera = openedCameraDevice;
		// The size caches are static and belong to whichever camera filled them, so a new instance
		// clears them before anything can read them.
		cachedPictureSizes = null;
		cachedLiveViewSizes = null;
		// Replaced by setCameraListener. Until then, area updates go to this listener.
		cameraListener = new NoOpAreasListener(this);
		// Create A4 focus helper
		if (DisplayUtils.isApi14()) {
			// Area focus, area metering, AE/AWB locks and video stabilization all depend on this
			// helper, so below API 14 those features report as unsupported.
			focusHelper = new FocusMeteringController(camera);
			focusHelper.setAreasListener(new ForwardingAreasListener(this));
		}
		// Open the global and the default settings
		sharedPrefs = context.getSharedPreferences("CameraSettings",
				Context.MODE_PRIVATE);
		// Registering here means onSharedPreferenceChanged also fires for this class's own writes
		// to defaultPrefs, such as the resolution index stored by getImageResolution.
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Be notified whenever a preference changes
		defaultPrefs.registerOnSharedPreferenceChangeListener(this);
		// Store how ISO is set
		isoKind = detectIsoSupport();
		// Find out how ISO values are stored
		CameraParameters params = camera.getParameters();
		// The first key found wins. For example, a camera that exposes both
		// "nv-picture-iso-values" and "iso-values" reads its list from the former.
		if (params.get("nv-picture-iso-values") != null) {
			// nVidia Tegra
			isoSource = PREF_ISO_NVIDIA;
		} else if (params.get("mot-picture-iso-values") != null) {
			// Motorola
			isoSource = PREF_ISO_MOTOROLA;
		} else if (params.get("iso-values") != null) {
			// Others
			isoSource = PREF_ISO_DEFAULT;
		} else if (params.get("iso-mode-values") != null) {
			isoSource = PREF_ISO_ISO_MODE_VALUES;
		} else if (params.get("iso-speed-values") != null) {
			isoSource = PREF_ISO_ISO_SPEED_VALUES;
		} else {
			// No ISO support
			isoSource = -1;
		}
		// loadIsoValues also sets isoFormat from the value prefixes, so the else branch must reset
		// isoFormat itself.
		if (isoSource != -1) {
			isoValueList = loadIsoValues(isoSource);
		} else {
			// If we can't find it, build an empty table
			isoFormat = PREF_ISO_FORMAT_DEFAULT;
			isoValueList = new ArrayList();
		}

		// Find out how metering is stored
		params = camera.getParameters();
		// Probed in this order, with area metering chosen only when focusHelper reports at least
		// one metering area. The final fallback is the default source, which writes the
		// "auto-exposure" key.
		if (params.get("auto-exposure") != null) {
			// Default
			meteringSource = PREF_METERING_SOURCE_DEFAULT;
		} else if (params.get("meter-mode") != null) {
			// Motorola
			meteringSource = PREF_METERING_SOURCE_MOTOROLA;
		} else if (params.get("metering") != null) {
			meteringSource = PREF_METERING_SOURCE_METERING;
		} else if (DisplayUtils.isApi14() && focusHelper != null
				&& focusHelper.getMeteringAreaCount() > 0) {
			// Metering areas
			meteringSource = PREF_METERING_SOURCE_AREAS_METERING;
		} else {
			meteringSource = PREF_METERING_SOURCE_DEFAULT;
		}

		// Determine the image stabilization control to use
		params = camera.getParameters();
		// The first key found picks the stabilization method. The model check and video
		// stabilization come last, and -1 means isImageStabilizationSupported returns false.
		if (params.get("image-stabilization") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_DEFAULT;
		} else if (params.get("mot-image-stabilization") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_MOTOROLA_VID;
		} else if (params.get("mot-image-stabilization-mode") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_MOTOROLA_MODE;
		} else if (params.get("nv-image-stabilization") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_NVIDIA;
		} else if (params.get("anti-shake") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKE;
		} else if (params.get("anti-shaking") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKING;
		} else if (params.get("pantech-antishake") != null) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_PANTECH_ANTISHAKE;
		} else if (params.get("ois-mode") != null) {
			stabilizationType = METHOD_OPTICAL_IMAGE_STABILIZATION_OIS_MODE;
		} else if (isManufacturer("samsung")
				&& (CameraSettings2
						.isModel("ek-gc100") || CameraSettings2
								.isModel("ek-gc120"))) {
			stabilizationType = PREF_IMAGE_STABILIZATION_MODE_IMAGE_STABILIZER;
		} else if (focusHelper != null && focusHelper.isVideoStabilizationSupported()) {
			stabilizationType = METHOD_VIDEO_STABILIZATION_A4;
		} else {
			stabilizationType = -1;
		}
		// Cleared here and set again from the saved value later in the constructor by
		// setImageStabilization.
		imageStabilization = false;

		// Attempt to load model-specific data
		boolean hasModelData = false;

		// A VideoControl camera reporting a nonzero exposure range gets its shutter table from
		// that range and enables shutter priority. In that case loadModelData is skipped, so no
		// aperture, manual, zoom, focus or ISO command lists are loaded.
		params = camera.getParameters();
		if ((params instanceof VideoControl)) {
			VideoControl vc = (VideoControl) params;
			if (vc.getMinExposureTime() != 0 && vc.getMaxExposureTime() != 0) {
				// Build the shutter speed table from the supported range
				ShutterSpeedRange converter = new ShutterSpeedRange(vc.getMinExposureTime(), vc.getMaxExposureTime());
				shutterSpeeds = converter.toShutterSpeedList();
				modeSEnabled = true;
				hasModelData = true;
			}
		}

		// Only cameras without a usable exposure range read the model_data assets.
		if (!hasModelData) {
			// Find model specific data
			loadModelData();
		}
		// Restore touch focus point if any
		setTouchFocusXY(sharedPrefs.getInt("touch_focus_ui_x", -1),
				sharedPrefs.getInt("touch_focus_ui_y", -1));

		// Try to disable the shutter sound through the parameters
		if (!DisplayUtils.canDisableShutterSound() || !camera.disableShutterSound()) {
			// Runs only when the controller cannot mute the shutter itself. Only the first key
			// found is written, with "0" or, for "shutter-mute", "true".
			params = camera.getParameters();
			if (params.get("shutter-sound") != null) {
				params.set("shutter-sound", "0");
			} else if (params.get("shutter-sound-enable") != null) {
				params.set("shutter-sound-enable", "0");
			} else if (params.get("AppShutterSound") != null) {
				params.set("AppShutterSound", "0");
			} else if (params.get("shutter-mute") != null) {
				params.set("shutter-mute", "true");
			}

			// A rejected write is only logged, and construction continues.
			try {
				camera.setParameters(params);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		// Fills the static maxFps and minFps from the supported preview ranges.
		computeFpsRange();

		// Load Exposure limits
		params = camera.getParameters();
		// Read before the model checks below, because isSamsungNote3Rotated compares these two
		// values against -12 and 12.
		minEv = params.getMinExposureCompensation();
		maxEv = params.getMaxExposureCompensation();
		// For the listed models and for the rotated-compensation check, the exposed range is fixed
		// at -4..4 in half-stop steps, whatever the camera reports.
		if ((isManufacturer("samsung") && (CameraSettings2
				.isModel("sgh-i747") || CameraSettings2
				.isModel("sgh-t999") || CameraSettings2
				.isModel("sch-i535") || CameraSettings2
				.isModel("gt-i8730")))
				|| isSamsungNote3Rotated()) {
			// Provide a +4/-4 range
			minEvLimit = -4;
			maxEvLimit = 4;
			evStep = 0.5f;
		} else {
			// Default Range
			minEvLimit = minEv;
			maxEvLimit = maxEv;
			// If the camera cannot report its step, half a stop is assumed.
			try {
				evStep = params.getExposureCompensationStep();
			} catch (Exception exception) {
				exception.printStackTrace();
				evStep = 0.5f;
			}

		}
		// On these models a reported step of 1.0 is treated as 0.5.
		if (isSamsungHighEnd2()) {
			if (evStep == 1.0f) {
				evStep = 0.5f;
			}
		}

		// Apply saved camera settings
		CameraSize resolution = getImageResolution();
		// The saved size is applied while exposureMode still holds 0, so getImageResolution reads
		// the picture list here. setExposureMode runs next, before setIso, because its auto and
		// shutter-priority branches reset ISO themselves. The saved ISO read afterwards then
		// overrides that reset.
		applyResolution(resolution);
		// Exposure mode is applied only if the camera supports it
		setExposureMode(sharedPrefs.getInt(prefKey("exposure_mode"),
				PREF_EXPOSURE_MODE_AUTO));
		setIso(sharedPrefs.getInt(prefKey("ISO"), -1));
		// bracketShots and bracketStopIndex are still 0 here, so the spread is (0 - 1) / 2 * 0 = 0
		// and only the EV limits matter. The shot count is then checked with a stop of 0, so 1, 3,
		// 5 or 7 all pass, and the stop is checked against that count.
		setEv(sharedPrefs.getInt(prefKey("EV"), 0), true);
		setMeteringMode(sharedPrefs.getInt(prefKey("metering_mode"),
				PREF_METERING_MODE_DEFAULT));
		setBracketShots(sharedPrefs.getInt(prefKey("brk_num_shots"),
				PREF_BRACKET_NUM_SHOTS_DEFAULT));
		setBracketStopIndex(sharedPrefs.getInt(prefKey("brk_stop_index"),
				PREF_BRACKET_STOP_INDEX_DEFAULT));
		setWhiteBalance(sharedPrefs.getString(prefKey("white_balance"),
				PREF_WHITE_BALANCE_DEFAULT));
		// setFocusMode returns false for an unsupported mode and leaves focusMode at 0, which is
		// auto.
		setFocusMode(sharedPrefs.getInt(prefKey("focus_mode"),
				PREF_FOCUS_MODE_AUTO));
		setFlashMode(sharedPrefs.getInt(prefKey("flash_mode"),
				PREF_FLASH_MODE_OFF));
		// Set sane default exposure settings
		if (camera.getParameters() instanceof VideoControl) {
			// 1/30 s exposure
			shutterSpeed = new ShutterSpeedValue(0.03333333333333333,
					"33333333");
		}
		// In shutter-priority or manual mode the saved speed is written again, with 0 seconds and
		// label "0" when none was saved. Other modes only restore the stored exposureTime, which
		// defaults to 1000.
		if ((exposureMode == PREF_EXPOSURE_MODE_SHUTTER_PRIORITY)
				|| (exposureMode == PREF_EXPOSURE_MODE_MANUAL)) {
			setShutterSpeed(new ShutterSpeedValue(sharedPrefs.getFloat(
					"current_exposure_time_seconds", 0f), sharedPrefs
					.getString("current_exposure_time_value", "0")));
		} else {
			// Else, only saved number
			setExposureTime(sharedPrefs.getInt("exposure_time", 1000));
		}
		// The preference is stored as a string index. setAntibanding ignores anything outside
		// 0..3.
		setAntibanding(Integer.valueOf(defaultPrefs.getString("antibanding",
				"0")).intValue());

		// Locks do not survive a new instance. Each call also notifies its current listener.
		setFocusLock(false);
		setAeLock(false);
		setAwbLock(false);
		// Only the display value is restored. It is not written to the camera.
		apertureValue = sharedPrefs.getFloat(prefKey("default_aperture"),
				0.0f);
		setImageStabilization(sharedPrefs.getBoolean(
				prefKey("image_stabilization"), false));
		setBurstMode(sharedPrefs.getBoolean("burst_mode", false));
		setTapToShoot(sharedPrefs.getBoolean("tap_to_shoot_enabled", false));

		// Set up various parameters
		params = camera.getParameters();

		// Determine contrast type
		CameraParameters contrastParams = camera.getParameters();
		// Decides both the key written by setContrast and whether the range below comes from the
		// camera or is fixed at 0..4.
		contrastType = (contrastParams.get("nv-contrast") != null) ? NVIDIA_CONTRAST
				: (contrastParams.get("mot-contrast") != null) ? MOTOROLA_CONTRAST
						: DEFAULT_CONTRAST;

		// SATURATION
		try {
			// Each limit tries two key spellings in turn and then falls back to 0 for the minimum
			// and 4 for the maximum. getInt is expected to throw when a key is absent or not
			// numeric.
			maxSaturation = params.getInt("saturation-max");
		} catch (Exception exception) {
			try {
				maxSaturation = params.getInt("max-saturation");
			} catch (Exception exception2) {
				maxSaturation = 4;
			}
		}
		try {
			minSaturation = params.getInt("saturation-min");
		} catch (Exception exception) {
			try {
				minSaturation = params.getInt("min-saturation");
			} catch (Exception exception2) {
				minSaturation = 0;
			}
		}

		// SHARPNESS
		try {
			maxSharpness = params.getInt("sharpness-max");
		} catch (Exception exception) {
			try {
				maxSharpness = params.getInt("max-sharpness");
			} catch (Exception exception2) {
				maxSharpness = 4;
			}
		}
		try {
			minSharpness = params.getInt("sharpness-min");
		} catch (Exception exception) {
			try {
				minSharpness = params.getInt("min-sharpness");
			} catch (Exception exception2) {
				minSharpness = 0;
			}
		}

		// CONTRAST
		// If NVIDIA contrast or Motorola contrast, we use different values
		if ((contrastType == NVIDIA_CONTRAST)
				|| (contrastType == MOTOROLA_CONTRAST)) {
			// These types write names from the five-entry arrays, so the range must stay within
			// their indices 0..4.
			maxContrast = 4;
			minContrast = 0;
		} else {
			try {
				maxContrast = params.getInt("contrast-max");
			} catch (Exception exception) {
				try {
					maxContrast = params.getInt("max-contrast");
				} catch (Exception exception2) {
					maxContrast = 4;
				}
			}
			try {
				minContrast = params.getInt("contrast-min");
			} catch (Exception exception) {
				try {
					minContrast = params.getInt("min-contrast");
				} catch (Exception exception2) {
					minContrast = 0;
				}
			}
		}

		// Use 2 as default where the camera reports none
		try {
			// A camera that does not report a current value gets 2 as its default, the middle of
			// the 0..4 fallback range.
			defaultSaturation = params.getInt("saturation");
		} catch (Exception exception) {
			defaultSaturation = 2;
		}
		try {
			defaultSharpness = params.getInt("sharpness");
		} catch (Exception exception) {
			defaultSharpness = 2;
		}
		try {
			defaultContrast = params.getInt("contrast");
		} catch (Exception exception) {
			defaultContrast = 2;
		}

		// Now read all those settings
		sharpness = defaultSharpness;
		// A saved value is applied only when it differs from the default, which matches
		// saveSettings removing default values. The field is set to the default first, so a value
		// the setter rejects as out of range leaves the default in place.
		int newSharpness = sharedPrefs.getInt(prefKey("sharpness"), defaultSharpness);
		if (newSharpness != defaultSharpness) {
			setSharpness(newSharpness);
		}
		saturation = defaultSaturation;
		int newSaturation = sharedPrefs.getInt(prefKey("saturation"), defaultSaturation);
		if (newSaturation != defaultSaturation) {
			setSaturation(newSaturation);
		}

		contrast = defaultContrast;
		int newContrast = sharedPrefs.getInt(prefKey("contrast"), defaultContrast);

		if (newContrast != defaultContrast) {
			setContrast(newContrast);
		}

		// Apply color effect
		setColorEffect(Integer.parseInt(defaultPrefs.getString("color_channels",
				"0")));
		// Update JPEG quality setting
		int jpegQuality = getJpegQuality();

		// Only qualities from 1 to 100 are sent to the camera. Other stored values are skipped.
		if (!((jpegQuality > 100) || (jpegQuality <= 0))) {
			CameraParameters qualityParams = camera.getParameters();
			qualityParams.setJpegQuality(jpegQuality);
			camera.setParameters(qualityParams);
		}

		// The ratio list and maxZoom are loaded only when zoom is supported, and setPreviewSize
		// reloads them later.
		zoomSupported = params.isZoomSupported();
		if (zoomSupported) {
			loadZoomRatios();
		}
		// Initialize raw support
		rawSupported = (camera.getParameters() instanceof CameraFeatures)
				&& "1".equals(camera.getParameters().get("camera2-raw-supported"));
		// Raw capture needs both a CameraFeatures parameter object and the "camera2-raw-supported"
		// flag set to "1". It is then turned off again when CameraInterface.isA2Device() is true
		// and the AndroidUtils version check fails.
		if (CameraInterface.isA2Device()
				&& !AndroidUtils.isOxygenVersionAtMost("2.1.2")) {
			rawSupported = false;
		}
		// Evaluated last, because manual focus support depends on manualFocusEnabled from the
		// model data loaded above.
		manualFocusSupported = isFocusModeSupported(PREF_FOCUS_MODE_MANUAL);
	}

	/**
	 * Get an information string describing the currently supported settings.
	 * 
	 * @return The information string for this camera object.
	 */
	public static String describeSupportedSettings() {
		// Uses the static camera, so it describes the camera of the most recently built instance.
		StringBuilder buf = new StringBuilder("");
		CameraParameters p = camera.getParameters();
		// Get the manufacturing details of the device
		buf.append(String.format("Supported settings for %s %s:\n", Build.MANUFACTURER, Build.MODEL))
				.append("White balance:\n");
		// Each supported list can be null, and a null list just leaves its heading empty.
		if (p.getSupportedWhiteBalance() != null) {
			for (Object s : p.getSupportedWhiteBalance()) {
				buf.append(String.format("%s\n", (String) s));
			}
		}
		// Antibanding settings
		buf.append("Supported antibanding modes:\n");
		if (p.getSupportedAntibanding() != null) {
			for (Object s : p.getSupportedAntibanding()) {
				buf.append(String.format("%s\n", (String) s));
			}
		}
		// Flash mode settings
		buf.append("Supported flash modes:\n");
		if (p.getSupportedFlashModes() != null) {
			for (Object s : p.getSupportedFlashModes()) {
				buf.append(String.format("%s\n", (String) s));
			}
		}
		// Focus mode settings
		buf.append("Supported focus modes:\n");
		if (p.getSupportedFocusModes() != null) {
			for (Object s : p.getSupportedFocusModes()) {
				buf.append(String.format("%s\n", (String) s));
			}
		}
		// Scene mode settings
		buf.append("Supported scene modes:\n");
		if (p.getSupportedSceneModes() != null) {
			for (Object s : p.getSupportedSceneModes()) {
				buf.append(String.format("%s\n", (String) s));
			}
		}

		// Dump of all parameters
		buf.append("Camera parameters:\n");
		// flatten joins key=value pairs with ';', so splitting on it prints one parameter per
		// line.
		String[] params = p.flatten().split(";");
		for (int i = 0; i < params.length; i++) {
			buf.append(String.format("%s\n", params[i]));
		}

		// Emulated aperture value
		if (apertureValue != 0) {
			buf.append(String.format(Locale.ENGLISH, "a-fnumber=%f\n",
					apertureValue));
		}

		// Return the built string
		return buf.toString();
	}

	/**
	 * Values equal to their defaults are removed rather than stored. Touch point, burst,
	 * tap-to-shoot and exposure time are saved without prefKey, so both cameras share them. Any
	 * exception is logged and the save is abandoned.
	 */
	public final void saveSettings() {
		// prefKey chooses front or back copies of the per-camera values, so saving after a camera
		// switch writes to the other camera's keys.
		try {
			SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putInt(prefKey("ISO"), iso);
			ed.putInt(prefKey("EV"), ev);
			ed.putInt(prefKey("metering_mode"), meteringMode);
			ed.putInt(prefKey("brk_num_shots"), bracketShots);
			ed.putInt(prefKey("brk_stop_index"), bracketStopIndex);
			ed.putString(prefKey("white_balance"), whiteBalance);
			ed.putInt(prefKey("focus_mode"), focusMode);
			ed.putInt(prefKey("flash_mode"), flashMode);
			ed.putInt(prefKey("exposure_mode"), exposureMode);
			if (sharpness == defaultSharpness) {
				ed.remove(prefKey("sharpness"));
			} else {
				ed.putInt(prefKey("sharpness"), sharpness);
			}
			if (saturation == defaultSaturation) {
				ed.remove(prefKey("saturation"));
			} else {
				ed.putInt(prefKey("saturation"), saturation);
			}
			if (contrast == defaultContrast) {
				ed.remove(prefKey("contrast"));
			} else {
				ed.putInt(prefKey("contrast"), contrast);
			}
			ed.putFloat(prefKey("default_aperture"), (float) apertureValue);
			ed.putBoolean(prefKey("image_stabilization"), imageStabilization);
			ed.putBoolean("burst_mode", burstMode);
			ed.putBoolean("tap_to_shoot_enabled", tapToShoot);
			ed.putInt("touch_focus_ui_x", touchFocusX);
			ed.putInt("touch_focus_ui_y", touchFocusY);
			ed.putInt("exposure_time", exposureTime);
			// The speed is saved only once one has been set, so the earlier saved speed is kept
			// otherwise.
			if (shutterSpeed != null) {
				ed.putFloat("current_exposure_time_seconds",
						(float) shutterSpeed.value);
				ed.putString("current_exposure_time_value", shutterSpeed.label);
			}
			// commit writes synchronously, so the values are on disk when this returns.
			ed.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives the camera back parameters saved earlier, for example before a long exposure.
	 */
	public final void restoreParameters(CameraParameters parameters) {
		// The whole set replaces the camera's current parameters, including any changes made since
		// they were read.
		camera.setParameters(parameters);
	}

	/**
	 * Sets the exposure "aperture value" for the display, has no effect on the
	 * camera API.
	 * 
	 * @param aperture
	 *            Aperture value
	 */
	public static void setAperture(double aperture) {
		// Static, so every instance sees the same display value.
		apertureValue = aperture;
	}

	/**
	 * Gets the current aperture value for the display, has no effect on the
	 * camera API.
	 * 
	 * @return The current aperture value
	 */
	public static double getAperture() {
		return apertureValue;
	}

	/**
	 * In video mode, locking switches the camera to "fixed" focus when supported, and unlocking
	 * restores the recorded mode through setFocusMode. Outside video mode only the flag and the
	 * listener change.
	 */
	public final void setFocusLock(boolean locked) {
		if (videoMode) {
			if (locked) {
				// Lock focus
				focusModeBeforeLock = -1;
				CameraParameters p = camera.getParameters();
				if (p.getSupportedFocusModes() != null) {
					if (p.getSupportedFocusModes().contains("fixed")) {
						p.setFocusMode("fixed");
						try {
							camera.setParameters(p);
							// Recorded only after the camera accepted "fixed", so unlocking
							// restores a mode only when the lock really changed it.
							focusModeBeforeLock = focusMode;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				if (focusModeBeforeLock != -1) {
					setFocusMode(focusModeBeforeLock);
				}
			}
		}
		focusLocked = locked;
		focusLockListener.onStateChanged(locked);
	}

	public final boolean isFocusLocked() {
		return focusLocked;
	}

	/**
	 * Writes the default first. If the camera rejects it, the key is removed entirely. The field
	 * changes only when one of the two writes succeeds.
	 */
	public final void resetSharpness() {
		CameraParameters p = camera.getParameters();
		try {
			p.set("sharpness", defaultSharpness);
			camera.setParameters(p);
			sharpness = defaultSharpness;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				p.remove("sharpness");
				camera.setParameters(p);
				sharpness = defaultSharpness;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * An out-of-range value is ignored without notice. For example, with the fallback range 0..4,
	 * a request for 5 leaves sharpness unchanged.
	 */
	public final void setSharpness(int sharpness) {
		if (sharpness > maxSharpness || sharpness < minSharpness) {
			return;
		}
		CameraParameters p = camera.getParameters();
		try {
			p.set("sharpness", sharpness);
			camera.setParameters(p);
			this.sharpness = sharpness;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getSharpness() {
		return sharpness;
	}

	public final int getMaxSharpness() {
		return maxSharpness;
	}

	public final int getMinSharpness() {
		return minSharpness;
	}

	/**
	 * A camera reporting no scene list gets false from isSceneModeSupported and no write from
	 * setSceneMode.
	 */
	private static boolean hasSceneModes() {
		return (camera.getParameters().getSupportedSceneModes() != null);
	}

	private static boolean isSceneModeSupported(String mode) {
		if (!hasSceneModes()) {
			return false;
		}

		return (camera.getParameters().getSupportedSceneModes().contains(mode));
	}

	/**
	 * The mode is written without checking the supported list. Callers go through isSceneSupported
	 * first.
	 */
	private static void setSceneMode(String mode) {
		if (hasSceneModes()) {
			CameraParameters cp = camera.getParameters();
			cp.setSceneMode(mode);
			camera.setParameters(cp);
		}
	}

	/**
	 * Auto and frame-by-frame are always accepted. Scene modes depend on the camera's scene list,
	 * and the priority and manual modes on the flags from model data or the exposure range. Any
	 * other number returns false.
	 */
	public final boolean isSceneSupported(int mode) {
		switch (mode) {
		case PREF_EXPOSURE_MODE_AUTO:
		case PREF_EXPOSURE_MODE_FRAME_BY_FRAME:
			return true;
		case PREF_EXPOSURE_MODE_SPORTS:
			return isSceneModeSupported("sports");
		case PREF_EXPOSURE_MODE_NIGHT:
			return isSceneModeSupported("night");
		case PREF_EXPOSURE_MODE_FIREWORKS:
			return isSceneModeSupported("fireworks");
		case PREF_EXPOSURE_MODE_SHUTTER_PRIORITY:
			return modeSEnabled;
		case PREF_EXPOSURE_MODE_APERTURE_PRIORITY:
			return modeAEnabled;
		case PREF_EXPOSURE_MODE_MANUAL:
			return modeMEnabled;
		}

		return false;
	}

	public final int getExposureMode() {
		return exposureMode;
	}

	/**
	 * An unsupported mode leaves exposureMode unchanged, and the final comparison then returns
	 * without touching the preview size.
	 */
	public final void setExposureMode(int mode) {
		// Kept so that shutter priority can skip reapplying itself and so the preview size is
		// refreshed only on a real change.
		int oldMode = exposureMode;
		if (isSceneSupported(mode)) {
			exposureMode = mode;
			switch (mode) {
			// Auto switches the scene back to auto and, on VideoControl cameras, returns exposure
			// and ISO to automatic. It then runs the model's preset commands with an empty map.
			case PREF_EXPOSURE_MODE_AUTO:
				setSceneMode("auto");
				CameraParameters params = camera.getParameters();
				if (params instanceof VideoControl) {
					VideoControl vc = (VideoControl) params;
					vc.setAutoExposure();
					camera.setParameters(params);
					setIso(-1);
				}
				if (presetModeCommands != null) {
					Map map = new HashMap();
					// Fetched again so that the ISO reset above is kept.
					params = camera.getParameters();
					presetModeCommands.apply(params, map);
					camera.setParameters(params);
				}
				break;
			case PREF_EXPOSURE_MODE_SPORTS:
				setSceneMode("sports");
				break;
			case PREF_EXPOSURE_MODE_NIGHT:
				setSceneMode("night");
				break;
			case PREF_EXPOSURE_MODE_FRAME_BY_FRAME:
				setSceneMode("auto");
				break;
			case PREF_EXPOSURE_MODE_FIREWORKS:
				setSceneMode("fireworks");
				break;
			// Entering shutter priority sets manual exposure and the lowest ISO on VideoControl
			// cameras, then applies the saved speed, or 1 second with label "1" when none was
			// saved. Re-selecting it while already active changes nothing.
			case PREF_EXPOSURE_MODE_SHUTTER_PRIORITY:
				if (oldMode == PREF_EXPOSURE_MODE_SHUTTER_PRIORITY) {
					break;
				}
				params = camera.getParameters();
				if (params instanceof VideoControl) {
					((VideoControl) params).setManualExposure();
					camera.setParameters(params);
					setIso(getMinIso());
				}
				setShutterSpeed(new ShutterSpeedValue(sharedPrefs.getFloat(
						"current_exposure_time_seconds", 1f),
						sharedPrefs.getString("current_exposure_time_value",
								"1")));
				break;
			// Aperture priority and manual mode only reset the scene here. Their values come later
			// from setApertureValue or setShutterAndAperture.
			default:
				setSceneMode("auto");
				break;
			}
		}
		if (exposureMode == oldMode) {
			return;
		}
		// Frame-by-frame uses live-view sizes instead of picture sizes, so the listener is told
		// the new size whenever the mode actually changes.
		applyPreviewSize();
	}

	/**
	 * Pushes the size that matches the current mode to resolutionListener. It does not change the
	 * camera's preview size.
	 */
	public final void applyPreviewSize() {
		CameraSize resolution;
		if (exposureMode == PREF_EXPOSURE_MODE_FRAME_BY_FRAME) {
			resolution = getLiveViewResolution();
		} else {
			resolution = getImageResolution();
		}
		resolutionListener.onPairChanged(resolution.width, resolution.height);
	}

	/**
	 * If the camera reports no focus list, every mode returns false, auto included. Otherwise each
	 * mode is checked against the driver's mode names, the helper's focus areas, or the model's
	 * manual focus flag.
	 */
	@TargetApi(14)
	public final boolean isFocusModeSupported(int mode) {
		if (camera.getParameters().getSupportedFocusModes() == null) {
			return false;
		}
		switch (mode) {
		case PREF_FOCUS_MODE_AUTO:
			return true;
		case PREF_FOCUS_MODE_MACRO:
			return camera.getParameters().getSupportedFocusModes().contains("macro");
		case PREF_FOCUS_MODE_AREAS_FOCUS:
			if (DisplayUtils.isApi14() && focusHelper != null
					&& focusHelper.getFocusAreaCount() > 0) {
				return true;
			}
			return false;
		case PREF_FOCUS_MODE_TOUCH_FOCUS:
			return hasTouchFocus();
		case PREF_FOCUS_MODE_INFINITY:
			return camera.getParameters().getSupportedFocusModes().contains("infinity");
		// Continuous counts as supported if either continuous mode is available on a high enough
		// API level: picture needs API 14, video needs API 9.
		case PREF_FOCUS_MODE_CONTINUOUS:
			if (DisplayUtils.isApi14()) {
				if (camera.getParameters().getSupportedFocusModes().contains("continuous-picture")) {
					return true;
				}
			}
			if (DisplayUtils.isApi9()) {
				if (camera.getParameters().getSupportedFocusModes().contains("continuous-video"))
					return true;
			}
			return false;
		case PREF_FOCUS_MODE_MANUAL:
			// Manual focus is available through the driver's "fv-manual" mode or through the
			// model's manual focus commands.
			if ((!camera.getParameters().getSupportedFocusModes().contains("fv-manual"))
					&& !manualFocusEnabled)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * focusMode is stored before the parameters are written, so it holds the new mode even when
	 * false is returned after a rejected write. Unsupported modes return false and change nothing.
	 */
	@TargetApi(14)
	public final boolean setFocusMode(int focusMode) {
		if (!isFocusModeSupported(focusMode)) {
			return false;
		} else {
			this.focusMode = focusMode;
		}

		CameraParameters p = camera.getParameters();
		// Leaving areas mode turns off the helper's focus areas and sends null to cameraListener
		// so that shown areas are cleared.
		if ((focusMode != PREF_FOCUS_MODE_AREAS_FOCUS) && DisplayUtils.isApi14()
				&& focusHelper != null) {
			focusHelper.setActive(false);
			cameraListener.onAreasChanged(null);
		}
		switch (focusMode) {
		// Touch focus and auto focus both write "auto". The touch point itself is sent separately
		// by updateTouchFocus.
		case PREF_FOCUS_MODE_TOUCH_FOCUS:
		case PREF_FOCUS_MODE_AUTO:
			if (p.getSupportedFocusModes().contains("auto")) {
				p.setFocusMode("auto");
			}
			break;

		// Areas mode changes only the helper. The parameters are written back unchanged.
		case PREF_FOCUS_MODE_AREAS_FOCUS:
			if (DisplayUtils.isApi14() && focusHelper != null) {
				focusHelper.setActive(true);
			}
			break;
		case PREF_FOCUS_MODE_MACRO:
			if (p.getSupportedFocusModes().contains("macro")) {
				p.setFocusMode("macro");
			}
			break;
		case PREF_FOCUS_MODE_INFINITY:
			if (p.getSupportedFocusModes().contains("infinity")) {
				p.setFocusMode("infinity");
			}
			break;
		// Video prefers "continuous-video" and photos prefer "continuous-picture". Either falls
		// back to the other and then to "auto". For example, a photo on an API 10 camera listing
		// only "continuous-video" gets that mode.
		case PREF_FOCUS_MODE_CONTINUOUS:
			// Prefer the continuous mode that suits the capture mode
			if (videoMode) {
				if (DisplayUtils.isApi9()
						&& p.getSupportedFocusModes().contains("continuous-video")) {
					p.setFocusMode("continuous-video");
				} else if (DisplayUtils.isApi14()
						&& p.getSupportedFocusModes().contains("continuous-picture")) {
					p.setFocusMode("continuous-picture");
				} else {
					p.setFocusMode("auto");
				}
			} else {
				if (DisplayUtils.isApi14()
						&& p.getSupportedFocusModes().contains("continuous-picture")) {
					p.setFocusMode("continuous-picture");
				} else if (DisplayUtils.isApi9()
						&& p.getSupportedFocusModes().contains("continuous-video")) {
					p.setFocusMode("continuous-video");
				} else {
					p.setFocusMode("auto");
				}
			}
			break;
		// With model commands, the lens is first sent to position 0, which writes its own
		// parameters. Without them, the driver's "fv-manual" mode is selected.
		case PREF_FOCUS_MODE_MANUAL:
			if (manualFocusEnabled)
				setFocusPosition(0f);
			else
				p.setFocusMode("fv-manual");
			break;
		default:
			break;
		}

		try {
			camera.setParameters(p);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public final int getFocusMode() {
		return focusMode;
	}

	/**
	 * VideoControl-style cameras that implement ZoomControl take the position directly. Otherwise
	 * the model's manual focus commands get a driver value scaled into manualFocusRange. With
	 * neither, the call does nothing.
	 */
	public final void setFocusPosition(float position) {
		CameraParameters p = camera.getParameters();
		if (p instanceof ZoomControl) {
			ZoomControl zp = (ZoomControl) p;
			zp.setFocusPosition(position);
			camera.setParameters(p);
		} else if (manualFocusCommands != null && manualFocusEnabled) {
			// Map the 0..1 position onto the model's focus range
			float low = (Float) manualFocusRange.getLower();
			// The value passed as "fp" is low + (high - low) * position, cut to an int. For
			// example, a range of 0..1000 with position 0.25 sends "250".
			manualFocusCommands.apply(p, ParamList.toMap("fp",
					String.valueOf((int) ((((Float) manualFocusRange.getUpper()).floatValue()
							- ((Float) manualFocusRange.getLower()).floatValue()) * position + low))));
			focusPosition = position;
			camera.setParameters(p);
		}
	}

	/**
	 * ZoomControl cameras report their own position. The model branch returns the last position
	 * that setFocusPosition stored.
	 */
	public final float getFocusPosition() {
		float position = 0f;
		CameraParameters p = camera.getParameters();
		if (p instanceof ZoomControl) {
			ZoomControl zp = (ZoomControl) p;
			position = zp.getFocusPosition();
		} else if (manualFocusCommands != null && manualFocusEnabled) {
			// focusPosition only tracks the manual focus branch of setFocusPosition. When neither
			// branch applies, 0 is returned.
			position = focusPosition;
		}

		return position;
	}

	/**
	 * Sets the new camera listener.
	 * 
	 * @param listener
	 *            New listener to report changes in metering or focus areas
	 */
	public final void setCameraListener(MeteringAreasListener listener) {
		cameraListener = listener;
	}

	/**
	 * Increase the ISO value to the next preset available in the device.
	 * 
	 * @see #setIso(int)
	 */
	public final boolean stepIsoUp() {
		// Works only when the current ISO is one of the presets. Auto (-1) or a non-preset value
		// returns false. A maximum of 0, meaning an empty supported list, sets no ceiling. For
		// example, from 400 with a maximum of 800 it moves to 800, and from 800 the next step,
		// 1600, is refused.
		boolean result = false;
		int maxIso = getMaxIso();
		int currentIso = iso;
		for (int i = 0; i < isoValues.length; i++) {
			if (isoValues[i] == currentIso) {
				if (i < isoValues.length - 1
						&& (maxIso == 0 || isoValues[i + 1] <= maxIso)) {
					setIso(isoValues[i + 1]);
					result = true;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Decrease the ISO value to the previous preset available in the device.
	 * 
	 * @see #setIso(int)
	 */
	public final boolean stepIsoDown() {
		// Mirrors stepIsoUp. getMinIso returns 0 for an empty list, so any lower preset is allowed
		// then. For example, from 200 with a minimum of 100 it moves to 100, and from 100 the step
		// to 50 is refused.
		boolean result = false;
		int minIso = getMinIso();
		int currentIso = iso;
		for (int i = 0; i < isoValues.length; i++) {
			if (isoValues[i] == currentIso) {
				if (i > 0 && isoValues[i - 1] >= minIso) {
					setIso(isoValues[i - 1]);
					result = true;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Obtain the maximum ISO value available in the device
	 * 
	 * @return The maximum ISO value
	 */
	public final int getMaxIso() {
		// The listed models report a fixed 800, whatever their list holds.
		if (isSamsungGalaxyS4() || isSamsungN7100()) {
			return 800;
		}

		// Compute maximum
		int max = 0;
		// An empty or missing list gives 0, which stepIsoUp reads as no limit.
		if (isoValueList != null && isoValueList.size() > 0) {
			for (Object val : isoValueList) {
				int iso = (Integer) val;
				if (iso > max) {
					max = iso;
				}
			}
		}
		return max;
	}

	/**
	 * Obtain the minimum ISO value available in the device
	 * 
	 * @return The minimum ISO value
	 */
	public final int getMinIso() {
		// The same listed models report a fixed minimum of 100.
		if (isSamsungGalaxyS4() || isSamsungN7100()) {
			return 100;
		}

		// Compute minimum
		int min = Integer.MAX_VALUE;
		if (isoValueList != null && isoValueList.size() > 0) {
			for (Object val : isoValueList) {
				int iso = (Integer) val;
				if (iso < min) {
					min = iso;
				}
			}
		}

		// No values found
		if (min == Integer.MAX_VALUE) {
			// Integer.MAX_VALUE left over means the list was empty, and 0 is returned instead.
			min = 0;
		}

		return min;
	}

	/**
	 * Attempt to set the camera iso value
	 * 
	 * @param iso
	 *            ISO speed value, -1 for auto
	 */
	public final void setIso(int iso) {

		// The requested value is stored before anything is written. A non-preset number is kept
		// and reported by getIso, but it writes no ISO key.
		this.iso = iso;
		CameraParameters params = camera.getParameters();
		// Auto writes "auto" to the key chosen by isoKind. ISO_FV runs the model's auto commands
		// with no value map.
		if (iso == -1) {
			// auto iso
			switch (isoKind) {
			case ISO_MOTOROLA:
				params.set("mot-picture-iso", "auto");
				break;

			case ISO_NVIDIA_TEGRA:
				params.set("nv-picture-iso", "auto");
				break;

			case ISO_CURRENT_ISO:
				params.set("current-iso", "auto");
				break;

			case ISO_SONY_ARC:
				params.set("iso-speed", "auto");
				break;

			case ISO_SONY_CYBERSHOT:
				params.set("sony-iso", "auto");
				break;

			case ISO_FV:
				if (autoIsoCommands != null) {
					autoIsoCommands.apply(params, null);
				}
				break;

			case ISO_DEFAULT:
			default:
				params.set("iso", "auto");
				break;
			}
		} else {
			// manual iso, only presets are applied
			int isoVal = iso;
			boolean isPreset = false;
			for (int i = 0; i < isoValues.length; i++) {
				if (isoValues[i] == iso) {
					isPreset = true;
					break;
				}
			}
			if (isPreset) {
				// The prefixed formats write to "iso" whatever isoKind says. For example, 400
				// becomes "ISO400" or "iso-400".
				if (isoFormat == PREF_ISO_FORMAT_ISOXXX) {
					params.set("iso",
							String.format(Locale.ENGLISH, "ISO%d", iso));
				} else if (isoFormat == PREF_ISO_FORMAT_isoDASHxxx) {
					params.set("iso",
							String.format(Locale.ENGLISH, "iso-%d", iso));
				} else {
					// A preset missing from the camera's list is replaced by the nearest listed
					// value, and the first entry wins a tie. For example, with [100, 200, 400,
					// 800], 1600 becomes 800, and with [100, 200], 150 becomes 100.
					if (isoSource != -1) {
						if (isoValueList != null && isoValueList.size() > 0) {
							// Use the closest supported iso
							if (!isoValueList.contains(iso)) {
								int minDif = 99999;
								int closestIso = (Integer) isoValueList.get(0);
								for (Object val : isoValueList) {
									int valIso = (Integer) val;
									int dif = Math.abs(valIso
												- iso);
									if (dif < minDif) {
										minDif = dif;
										closestIso = valIso;
									}
								}
								isoVal = closestIso;
							}
						}
					}

					switch (isoKind) {
					case ISO_MOTOROLA:
						params.set("mot-picture-iso",
								String.format(Locale.ENGLISH, "%d", isoVal));
						break;

					case ISO_NVIDIA_TEGRA:
						params.set("nv-picture-iso",
								String.format(Locale.ENGLISH, "%d", isoVal));
						break;

					case ISO_CURRENT_ISO:
						params.set("current-iso",
								String.format(Locale.ENGLISH, "%d", isoVal));
						break;

					case ISO_SONY_ARC:
						params.set("iso-speed",
								String.format(Locale.ENGLISH, "%d", isoVal));
						break;

					case ISO_SONY_CYBERSHOT:
						params.set("sony-iso",
								String.format(Locale.ENGLISH, "%d", isoVal));
						break;

					case ISO_FV:
						if (manualIsoCommands != null)
							manualIsoCommands.apply(params,
									ParamList.toMap("iso",
											String.valueOf(isoVal)));
						break;

					case ISO_DEFAULT:
					default:
						params.set("iso",
								String.format(Locale.ENGLISH, "%d", isoVal));
						break;
					}
				}
			}
		}
		// A rejected write is only logged. The iso field already holds the requested value.
		try {
			camera.setParameters(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The chosen source key must exist, which the constructor checks before calling. isoFormat
	 * ends as the format of the last prefixed entry seen.
	 */
	private List loadIsoValues(int iso_source) {
		CameraParameters p = camera.getParameters();
		String isoValues;
		isoFormat = PREF_ISO_FORMAT_DEFAULT;
		switch (iso_source) {
		case PREF_ISO_MOTOROLA:
			isoValues = p.get("mot-picture-iso-values");
			break;
		case PREF_ISO_NVIDIA:
			isoValues = p.get("nv-picture-iso-values");
			break;
		case PREF_ISO_ISO_MODE_VALUES:
			isoValues = p.get("iso-mode-values");
			break;
		case PREF_ISO_ISO_SPEED_VALUES:
			isoValues = p.get("iso-speed-values");
			break;
		case PREF_ISO_DEFAULT:
		default:
			isoValues = p.get("iso-values");
			break;
		}
		// Entries that do not parse, such as "auto" or "ISO_HJR", are dropped. For example,
		// "auto,ISO100,ISO200" gives [100, 200] with the ISOXXX format.
		String[] isoTable = isoValues.split(",");
		List result = new ArrayList();
		for (int i = 0; i < isoTable.length; i++) {
			try {
				int isoValue;
				if (isoTable[i].startsWith("ISO") && !isoTable[i].equals("ISO_HJR")) {
					isoFormat = PREF_ISO_FORMAT_ISOXXX;
					isoValue = Integer.parseInt(isoTable[i].substring(3));
				} else if (isoTable[i].startsWith("iso-")) {
					isoFormat = PREF_ISO_FORMAT_isoDASHxxx;
					isoValue = Integer.parseInt(isoTable[i].substring(4));
				} else {
					isoValue = Integer.parseInt(isoTable[i]);
				}
				result.add(Integer.valueOf(isoValue));
			} catch (NumberFormatException e) {
				// ignore non-numeric values
			}
		}
		// Sorted ascending, so getMinIso and getMaxIso see the same ends as the first and last
		// entries.
		Collections.sort(result);
		return result;
	}

	/**
	 * Get the stored user preference for file format to use to store photos.
	 * 
	 * @return An integer value with the file format to be used.
	 */
	public final int getFileFormat() {
		// Stored as a string by the preferences screen. A non-numeric value makes parseInt throw.
		return Integer.parseInt(defaultPrefs.getString("file_format", "0"));
	}

	/**
	 * Get the stored user preference for jpeg file quality to use to store
	 * photos.
	 * 
	 * @return An integer value with the file quality.
	 */
	public final int getJpegQuality() {
		return Integer.parseInt(defaultPrefs.getString("jpeg_quality", "100"));
	}

	public final int getEmbedMetadata() {
		return Integer.parseInt(defaultPrefs.getString("embed_metadata", "0"));
	}

	/**
	 * An empty setting gives a StorageFile for an empty path. getStorageLocation checks isValid
	 * before using it.
	 */
	private StorageFile getCustomStorageFolder() {
		String customFolder = defaultPrefs.getString("storage_custom_folder",
				"");
		StorageFile customStorage = customFolder.length() > 0 ? StorageFile.fromPath(
				context, customFolder)
				: new StorageFile(new File(""));
		return customStorage;
	}

	public final boolean shouldShowParameters() {
		return defaultPrefs.getBoolean("show_parameters", true);
	}

	public final boolean isFocusBeforeCapture() {
		return defaultPrefs.getBoolean("focus_before_capturing", true);
	}

	public final boolean isPhotoWithoutFocus() {
		return defaultPrefs.getBoolean("photo_without_focus", false);
	}

	/**
	 * Uses commit, so the flag is written synchronously.
	 */
	public final void setPhotoWithoutFocus() {
		SharedPreferences.Editor ed = defaultPrefs.edit();
		ed.putBoolean("photo_without_focus", true);
		ed.commit();
	}

	public final boolean showHistogram() {
		return defaultPrefs.getBoolean("show_histogram", false);
	}

	public final int getIso() {
		return iso;
	}

	/**
	 * Sets the EV compensation.
	 * 
	 * @param checkRange
	 *            Whether the bracketed range must fit in the EV limits
	 */
	public final boolean setEv(int value, boolean checkRange) {
		// Returns true only when the range check passes and the camera accepts the write. Passing
		// false for checkRange lets the constructor and callers set values that would push the
		// bracket ends past the limits.
		boolean approved = false;
		// The whole bracket must fit inside the limits unless checkRange is false. With 5 shots, stop
		// 2 and limits -4..4, the spread is 2 * 2 = 4 on each side, so only an EV of 0 is
		// accepted.
		if (value - ((bracketShots - 1) / 2) * bracketStopIndex >= getMinEv()
				&& value + ((bracketShots - 1) / 2) * bracketStopIndex <= getMaxEv() || !checkRange) {
			// Stored before the write, so ev holds the new value even if the camera then rejects
			// it and false is returned.
			this.ev = value;

			CameraParameters p = camera.getParameters();
			if (isSamsungNote3Rotated()) {
				// Remap the values for this model: each half-stop step is three of the camera's
				// steps, so -4..4 spans its -12..12 range.
				int[] vals = new int[] { -12, -9, -6, -3, 0, 3, 6, 9, 12 };
				// Valid for values from -4 to 4, which map to indices 0..8. For example, -1 gives
				// index 3 and sends -3.
				int index = value - getMinEv();
				p.setExposureCompensation(vals[index]);
			} else {
				p.setExposureCompensation(value);
			}

			try {
				camera.setParameters(p);
				approved = true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
		return approved;
	}

	public final int getEvValue() {
		return ev;
	}

	/**
	 * Get the EV compensation step for the camera.
	 * 
	 * @return The EV compensation step, 0.5 if undefined
	 */
	public final float getEvStep() {
		// A step of 0 is reported as 0.5, so display code always gets a usable step.
		return (evStep == 0.0f) ? 0.5f : evStep;
	}

	/**
	 * Get the maximum EV value available in the camera device.
	 * 
	 * @return The maximum EV value
	 */
	public final int getMaxEv() {
		// A limit of 0 is read as unknown and replaced by 4, so a camera reporting 0 as its
		// maximum still shows 4.
		return (maxEvLimit == 0) ? 4 : maxEvLimit;
	}

	/**
	 * Get the minimum EV value available in the camera device.
	 * 
	 * @return The minimum EV value
	 */
	public final int getMinEv() {
		return (minEvLimit == 0) ? -4 : minEvLimit;
	}

	public final int getMeteringMode() {
		return meteringMode;
	}

	/**
	 * Modes 0..2 are written through meteringSource. Areas mode is only recorded, and any other
	 * number is ignored.
	 */
	public final void setMeteringMode(int mode) {
		if (mode == PREF_METERING_MODE_DEFAULT
				|| mode == PREF_METERING_MODE_CENTER
				|| mode == PREF_METERING_MODE_SPOT) {
			meteringMode = mode;
			CameraParameters params = camera.getParameters();
			if (meteringSource == PREF_METERING_SOURCE_MOTOROLA) {
				// Motorola
				String motorolaMode;
				switch (mode) {
				case PREF_METERING_MODE_CENTER:
					motorolaMode = "meter-center";
					break;
				case PREF_METERING_MODE_SPOT:
					motorolaMode = "meter-spot";
					break;
				case PREF_METERING_MODE_DEFAULT:
				default:
					motorolaMode = "meter-average";
					break;
				}
				params.set("meter-mode", motorolaMode);
				try {
					camera.setParameters(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (meteringSource == PREF_METERING_SOURCE_DEFAULT) {

				// Default mode
				String defaultMode;
				switch (mode) {
				case PREF_METERING_MODE_CENTER:
					defaultMode = "center-weighted";
					break;
				case PREF_METERING_MODE_SPOT:
					defaultMode = "spot-metering";
					break;
				case PREF_METERING_MODE_DEFAULT:
				default:
					defaultMode = "frame-average";
					break;
				}
				params.set("auto-exposure", defaultMode);
				try {
					camera.setParameters(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (meteringSource == PREF_METERING_SOURCE_AREAS_METERING) {
				// Area-based metering
				switch (mode) {
				// The rectangles are centered on the helper's origin. The default mode passes
				// -defaultSize and 2 * defaultSize, center passes half of those, and spot passes a
				// quarter.
				case PREF_METERING_MODE_DEFAULT:
					focusHelper.setMeteringAreaRect(-FocusMeteringController.defaultSize,
							-FocusMeteringController.defaultSize,
							FocusMeteringController.defaultSize * 2,
							FocusMeteringController.defaultSize * 2);
					break;
				case PREF_METERING_MODE_SPOT:
					focusHelper.setMeteringAreaRect(-FocusMeteringController.defaultSize / 4,
							-FocusMeteringController.defaultSize / 4,
							FocusMeteringController.defaultSize / 2,
							FocusMeteringController.defaultSize / 2);
					break;
				case PREF_METERING_MODE_CENTER:
				default:
					focusHelper.setMeteringAreaRect(-FocusMeteringController.defaultSize / 2,
							-FocusMeteringController.defaultSize / 2,
							FocusMeteringController.defaultSize,
							FocusMeteringController.defaultSize);
					break;
				}
			} else {
				// The remaining source writes "matrix", "center" or "spot" to the "metering" key.
				String meteringValue;
				switch (mode) {
				case PREF_METERING_MODE_CENTER:
					meteringValue = "center";
					break;
				case PREF_METERING_MODE_SPOT:
					meteringValue = "spot";
					break;
				default:
				case PREF_METERING_MODE_DEFAULT:
					meteringValue = "matrix";
					break;
				}
				params.set("metering", meteringValue);
				try {
					camera.setParameters(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (mode == PREF_METERING_MODE_AREAS) {
			meteringMode = PREF_METERING_MODE_AREAS;
		}

	}

	/**
	 * Accepts only 1, 3, 5 or 7 shots whose spread fits the EV limits with the current stop. For
	 * example, with ev 3, stop 1 and a maximum of 4, 5 shots reach 5 and are refused, while 3
	 * shots reach 4 and are accepted.
	 */
	public final boolean setBracketShots(int num) {
		if ((num != 1) && (num != 3) && (num != 5) && (num != 7)) {
			// Invalid bracketShots value
			return false;
		} else if (ev - ((num - 1) / 2) * bracketStopIndex < getMinEv()
				|| ev + ((num - 1) / 2) * bracketStopIndex > getMaxEv()) {
			// Out of range
			return false;
		} else {
			// Valid bracket number
			this.bracketShots = num;
			return true;
		}
	}

	public final int getBracketShots() {
		return bracketShots;
	}

	/**
	 * Negative stops are refused. A stop of 0 is always accepted. A positive stop must keep the
	 * bracket ends within the EV limits for the current shot count and ev.
	 */
	public final boolean setBracketStopIndex(int index) {
		if ((index < 0) && (index != 0)) {
			// Invalid bracketStopIndex value
			return false;
		}
		if (!((index != 0)
				&& (ev - ((bracketShots - 1) / 2) * index < getMinEv() || ev
						+ ((bracketShots - 1) / 2) * index > getMaxEv()))) {
			// Valid bracket stop index
			this.bracketStopIndex = index;
			return true;
		} else {
			// Invalid value, out of EV range
			return false;
		}
	}

	public final int getBracketStopIndex() {
		return bracketStopIndex;
	}

	/**
	 * The values run from the lowest bracket end upward in stop increments. For example, ev 0 with
	 * 3 shots and stop 2 gives [-2, 0, 2].
	 */
	public final int[] getBracketValues() {
		int[] array = new int[bracketShots];
		int evi = ev - ((bracketShots - 1) / 2) * bracketStopIndex;
		int k = 0;
		while (k < bracketShots) {
			array[k] = evi;
			evi += bracketStopIndex;
			k++;
		}
		return array;
	}

	public final boolean isBracketing() {
		return (bracketShots > 1) && (bracketStopIndex > 0);
	}

	/**
	 * A value the camera does not list is ignored, and whiteBalance keeps its previous value.
	 */
	public final void setWhiteBalance(String value) {
		CameraParameters params = camera.getParameters();
		if ((params.getSupportedWhiteBalance() == null)
				|| params.getSupportedWhiteBalance().contains(value) == false) {
			return;
		}
		params.setWhiteBalance(value);
		camera.setParameters(params);
		whiteBalance = value;
	}

	public final String getWhiteBalance() {
		return whiteBalance;
	}

	public final boolean selectNextWhiteBalance() {
		return cycleWhiteBalance(true);
	}

	public final boolean selectPreviousWhiteBalance() {
		return cycleWhiteBalance(false);
	}

	/**
	 * Builds an ordered list from the fixed candidates the camera supports and moves one step
	 * along it. Auto is never in the list, so stepping only starts from auto.
	 */
	private boolean cycleWhiteBalance(boolean forward) {
		boolean updated = false;
		CameraParameters params = camera.getParameters();
		if (params.getSupportedWhiteBalance() == null) {
			return false;
		}

		Map nextWB = new HashMap();
		final String[] white_balances = new String[] { "cloudy-daylight",
				"daylight", "warm-fluorescent", "fluorescent", "incandescent" };

		// Make a sorted list with the supported white balances
		LinkedList supported_wb = new LinkedList();
		for (int i = 0; i < white_balances.length; i++) {
			if (params.getSupportedWhiteBalance().contains(white_balances[i])) {
				supported_wb.add(white_balances[i]);
			}
		}

		// A camera with none of them (auto alone) has nothing to step to.
		if (supported_wb.isEmpty()) {
			return false;
		}

		// Compute next wb
		for (int i = 0; i < supported_wb.size(); i++) {
			// Forward maps each entry to its predecessor and backward to its successor, with ""
			// marking the end. For example, with daylight, fluorescent and incandescent supported,
			// forward from auto goes incandescent, fluorescent, daylight, then false.
			if (forward) {
				nextWB.put(supported_wb.get(i), i == 0 ? ""
						: (String) supported_wb.get(i - 1));
			} else {
				nextWB.put(supported_wb.get(i),
						(i == supported_wb.size() - 1) ? ""
								: (String) supported_wb.get(i + 1));
			}
		}

		// From auto, each direction starts at the head of its chain: forward at the last supported
		// entry and backward at the first one. Past the end of a chain the answer is false.
		if (whiteBalance.equals("auto")) {
			if (forward) {
				setWhiteBalance((String) supported_wb
						.get(supported_wb.size() - 1));
			} else {
				setWhiteBalance((String) supported_wb.get(0));
			}
			updated = true;
		} else {
			// try to update white balance value
			if (((String) nextWB.get(whiteBalance)).length() != 0) {
				setWhiteBalance((String) nextWB.get(whiteBalance));
				updated = true;
			}
		}

		return updated;
	}

	/**
	 * Starts from the camera's list and adds on, off and auto for the listed models, and on and
	 * off for the front camera in photo mode. Video mode keeps only on, off and torch. An empty
	 * result refuses every mode.
	 */
	public final boolean isFlashModeSupported(int mode) {

		CameraParameters params = camera.getParameters();
		List supportedFlashModes = new ArrayList();

		if (params.getSupportedFlashModes() != null) {
			supportedFlashModes.addAll(params.getSupportedFlashModes());
		}

		if (isManufacturer("samsung")
				&& (isModel("gt-s5839") || isModel("s5830")
						|| isModel("s6802") || isModel("i8160")
						|| isModel("s7500") || isModel("s5830i")
						|| isModel("i589") || isModel("s6800") || isModel("s7560m"))) {
			supportedFlashModes.add("on");
			supportedFlashModes.add("off");
			supportedFlashModes.add("auto");
		}

		if (CameraInterface.isFrontCameraChosen() && !videoMode) {
			if (!supportedFlashModes.contains("off")) {
				supportedFlashModes.add("off");
			}
			if (!supportedFlashModes.contains("on")) {
				supportedFlashModes.add("on");
			}
		}

		// In video mode only on, off and torch are kept
		if (videoMode) {

			for (Iterator iterator = supportedFlashModes.iterator(); iterator
					.hasNext();) {
				String name = (String) iterator.next();
				if (!name.equals("on") && !name.equals("off")
						&& !name.equals("torch")) {
					iterator.remove();
				}
			}

		}

		if (supportedFlashModes.size() == 0) {
			return false;
		}

		String requestedMode = null;

		switch (mode) {
		case PREF_FLASH_MODE_AUTO:
			requestedMode = "auto";
			break;
		// In video mode ON maps to "", which is never in the list, so it is refused. ON_FIRING
		// still maps to "on".
		case PREF_FLASH_MODE_ON:
			if (videoMode) {
				requestedMode = "";
			} else {
				requestedMode = "on";
			}
			break;
		case PREF_FLASH_MODE_ON_FIRING:
			requestedMode = "on";
			break;
		case PREF_FLASH_MODE_OFF:
			requestedMode = "off";
			break;
		case PREF_FLASH_MODE_TORCH:
			requestedMode = "torch";
			break;
		case PREF_FLASH_MODE_RED_EYE:
			requestedMode = "red-eye";
			break;
		case PREF_FLASH_MODE_RED_EYE_REDUCTION:
			requestedMode = "red-eye-fix";
			break;
		default:
			return false;
		}

		return supportedFlashModes.contains(requestedMode);
	}

	/**
	 * For the front camera, on, off and on-firing are only recorded. Other modes are written, and
	 * flashMode changes only after the camera accepts the write.
	 */
	public final void setFlashMode(int mode) {
		if (!isFlashModeSupported(mode)) {
			return;
		}
		// For the front camera, on, off and on-firing are only recorded. The camera parameters
		// are left untouched.
		if (CameraInterface.isFrontCameraChosen()) {
			if (mode == PREF_FLASH_MODE_ON || mode == PREF_FLASH_MODE_OFF
					|| mode == PREF_FLASH_MODE_ON_FIRING) {
				flashMode = mode;
				return;
			}
		}

		CameraParameters params = camera.getParameters();
		switch (mode) {
		case PREF_FLASH_MODE_AUTO:
			params.setFlashMode("auto");
			break;
		case PREF_FLASH_MODE_ON:
		case PREF_FLASH_MODE_ON_FIRING:
			params.setFlashMode("on");
			break;
		case PREF_FLASH_MODE_OFF:
			params.setFlashMode("off");
			break;
		case PREF_FLASH_MODE_TORCH:
			params.setFlashMode("torch");
			break;
		case PREF_FLASH_MODE_RED_EYE:
			params.setFlashMode("red-eye");
			break;
		case PREF_FLASH_MODE_RED_EYE_REDUCTION:
			params.setFlashMode("red-eye-fix");
			break;
		default:
			break;
		}
		try {
			camera.setParameters(params);
			flashMode = mode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getFlashMode() {
		return flashMode;
	}

	/**
	 * Sets the actual orientation of the device, has no effect on the camera
	 * API.
	 * 
	 * @param orientation
	 *            Orientation value
	 */
	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Gets the actual orientation of the device, has no effect on the camera
	 * API.
	 * 
	 * @return orientation Orientation value
	 */
	public final int getOrientation() {
		return orientation;
	}

	/**
	 * Stored only. The camera is not touched, and saveSettings keeps it under the shared
	 * "exposure_time" key.
	 */
	public final void setExposureTime(int exposureTime) {
		this.exposureTime = exposureTime;
	}

	/**
	 * Applies the given shutter speed to the camera, either through the
	 * exposure time control or through the model's shutter speed commands.
	 * 
	 * @param value
	 *            The shutter speed to set
	 */
	public final void setShutterSpeed(ShutterSpeedValue value) {
		// On VideoControl cameras the label is parsed as a long exposure time, so it must be
		// numeric, for example "33333333". Otherwise the model's shutter commands get the label as
		// "ss". With neither, the current speed is unchanged.
		if (camera.getParameters() instanceof VideoControl) {
			CameraParameters params = camera.getParameters();

			// Set exposure
			if ((params instanceof VideoControl)) {
				((VideoControl) params).setExposureTime(Long.valueOf(value.label));
				shutterSpeed = value;
				camera.setParameters(params);
			}
		} else {
			if (modeSCommands != null) {
				CameraParameters params = camera.getParameters();
				Map map = new HashMap();
				map.put("ss", value.label);
				modeSCommands.apply(params, map);
				try {
					camera.setParameters(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Recorded even when the write was rejected, so getShutterSpeed reports the
				// requested speed.
				shutterSpeed = value;
			}
		}
	}

	/**
	 * Gets the stored exposure time, no effect on the camera API.
	 * 
	 * @return The exposure time value.
	 */
	public final int getExposureTime() {
		return exposureTime;
	}

	public final ShutterSpeedValue getShutterSpeed() {
		return shutterSpeed;
	}

	/**
	 * Gets the list of available shutter speeds.
	 * 
	 * @return The list of available shutter speeds.
	 */
	public final ShutterSpeedList getShutterSpeedTable() {
		return shutterSpeeds;
	}

	/**
	 * Steps to the next faster shutter speed of the table, if any.
	 */
	public final void increaseShutterSpeed() {
		stepShutterSpeed(false);
	}

	/**
	 * Steps to the next slower shutter speed of the table, if any.
	 */
	public final void decreaseShutterSpeed() {
		stepShutterSpeed(true);
	}

	/**
	 * Picks the nearest time on the requested side of the current one, whatever order the table
	 * has. For example, with 1/60, 1/30 and 1/15 and a current speed of 1/30, a longer step
	 * selects 1/15. At either end nothing changes.
	 */
	private void stepShutterSpeed(boolean longer) {
		if (shutterSpeeds == null || shutterSpeed == null) {
			return;
		}
		// The nearest time on the requested side of the current one, whatever the table's order
		ShutterSpeedValue next = null;
		for (int i = 0; i < shutterSpeeds.size(); i++) {
			ShutterSpeedValue value = shutterSpeeds.get(i);
			if (longer ? value.value > shutterSpeed.value && (next == null || value.value < next.value)
					: value.value < shutterSpeed.value && (next == null || value.value > next.value)) {
				next = value;
			}
		}
		if (next != null) {
			setShutterSpeed(next);
		}
	}

	/**
	 * Get emulated maximum aperture of the zoom level
	 * 
	 * @return The maximum aperture for the zoom index.
	 */
	public final double getZoomMaxAperture() {
		// 0 means no aperture data. The lookup uses the camera's current zoom index, or index 0
		// when zoom is unsupported.
		if (zoomMaxApertures == null) {
			return 0;
		}
		int zoom = 0;
		if (!zoomSupported) {
			zoom = 0;
		} else {
			zoom = camera.getParameters().getZoom();
		}
		if (zoomMaxApertures.containsKey(zoom)) {
			return (Double) zoomMaxApertures.get(zoom);
		} else {
			return 0;
		}
	}

	/**
	 * Get the current selected aperture value.
	 * 
	 * @return The aperture value.
	 */
	public final ApertureValue getApertureValue() {
		return aperture;
	}

	/**
	 * Get the list of available apertures table.
	 * 
	 * @return The list of available aperture values.
	 */
	public final ApertureList getApertureTable() {
		return apertureTable;
	}

	/**
	 * Set emulated aperture value.
	 * 
	 * @param value
	 *            The aperture value.
	 */
	public final void setApertureValue(ApertureValue value) {
		// Runs only with model aperture commands, passing the label as "a". The value is recorded
		// even if the camera rejects the write.
		if (modeACommands != null) {
			CameraParameters params = camera.getParameters();
			Map map = new HashMap();
			map.put("a", value.label);
			modeACommands.apply(params, map);
			try {
				camera.setParameters(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			aperture = value;
		}
	}

	/**
	 * Set the shutter speed and aperture values.
	 * 
	 * @param speed
	 *            The shutter speed value to be set.
	 * @param aperture
	 *            The emulated aperture value to be set.
	 */
	public final void setShutterAndAperture(ShutterSpeedValue speed,
			ApertureValue aperture) {
		// Both values go through one command run and one write. An exception from setParameters is
		// not caught here and leaves both fields unchanged.
		if (modeMCommands != null) {
			CameraParameters params = camera.getParameters();
			Map map = new HashMap();
			map.put("ss", speed.label);
			map.put("a", aperture.label);
			modeMCommands.apply(params, map);
			camera.setParameters(params);
			shutterSpeed = speed;
			this.aperture = aperture;
		}
	}

	/**
	 * Each contrast key present gets its neutral value: the default number, or index 2 of the name
	 * arrays. If that fails, all three keys are removed and the write is tried again.
	 */
	public final void resetContrast() {
		CameraParameters p = camera.getParameters();
		try {
			if (p.get("contrast") != null) {
				p.set("contrast", defaultContrast);
			}
			if (p.get("nv-contrast") != null) {
				p.set("nv-contrast", contrastNames[2]);
			}
			if (p.get("mot-contrast") != null) {
				p.set("mot-contrast", contrastNamesMotorola[2]);
			}

			camera.setParameters(p);
			this.contrast = defaultContrast;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				p.remove("contrast");
				p.remove("nv-contrast");
				p.remove("mot-contrast");
				camera.setParameters(p);
				contrast = defaultContrast;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * The range check also keeps the index within the five-entry name arrays for the named types,
	 * since their range was forced to 0..4.
	 */
	public final void setContrast(int contrast) {
		if (contrast > maxContrast || contrast < minContrast) {
			return;
		}
		CameraParameters p = camera.getParameters();
		try {
			if (contrastType == NVIDIA_CONTRAST) {
				// Contrast names
				p.set("nv-contrast", contrastNames[contrast]);
				camera.setParameters(p);
			} else if (contrastType == MOTOROLA_CONTRAST) {
				p.set("mot-contrast", contrastNamesMotorola[contrast]);
				camera.setParameters(p);
			} else {
				p.set("contrast", contrast);
				camera.setParameters(p);
			}
			this.contrast = contrast;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final int getContrast() {
		return contrast;
	}

	public final int getMaxContrast() {
		return maxContrast;
	}

	public final int getMinContrast() {
		return minContrast;
	}

	/**
	 * Same pattern as resetSharpness: write the default, and if that fails, remove the key.
	 */
	public final void resetSaturation() {
		CameraParameters p = camera.getParameters();
		try {
			p.set("saturation", defaultSaturation);
			camera.setParameters(p);
			saturation = defaultSaturation;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				p.remove("saturation");
				camera.setParameters(p);
				saturation = defaultSaturation;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Out-of-range values are ignored without notice, as in setSharpness.
	 */
	public final void setSaturation(int saturation) {
		if (saturation > maxSaturation || saturation < minSaturation) {
			return;
		}
		CameraParameters p = camera.getParameters();
		try {
			p.set("saturation", saturation);
			camera.setParameters(p);
			this.saturation = saturation;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getSaturation() {
		return saturation;
	}

	public final int getMaxSaturation() {
		return maxSaturation;
	}

	public final int getMinSaturation() {
		return minSaturation;
	}

	/**
	 * Only indices 0..3 are used. The mode is written only if the camera lists it, but
	 * antibandingIndex records the index either way unless a RuntimeException occurs.
	 */
	private void setAntibanding(int index) {
		if (index < 0 || index > 3) {
			return;
		}
		try {
			CameraParameters p = camera.getParameters();
			String[] modes = { "auto", "50hz", "60hz", "off" };
			if (p.getSupportedAntibanding() != null
					&& p.getSupportedAntibanding().contains(modes[index])) {
				p.setAntibanding(modes[index]);
				try {
					camera.setParameters(p);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			antibandingIndex = index;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return The image review time, or -1 if image review is disabled
	 */
	public final int getImageReviewTime() {
		// Returns -1 when review is off. Otherwise the stored string is parsed, with "2" as the
		// default.
		return defaultPrefs.getBoolean("image_review", false) ? Integer.valueOf(
				defaultPrefs.getString("image_review_time", "2")).intValue() : -1;
	}

	public final int getPhotoNumbering() {
		return Integer.valueOf(defaultPrefs.getString("photo_numbering", "0"));
	}

	/**
	 * @return The custom photo prefix, cut or padded with '_' to 4 characters
	 */
	public final String getPhotoPrefix() {
		// Cut or padded to exactly four characters. For example, "AB" becomes "AB__", "PHOTO"
		// becomes "PHOT", and an empty value becomes "DSC_".
		String prefix = defaultPrefs.getString("custom_photo_prefix", "DSC_");
		if (prefix.length() > 4) {
			prefix = prefix.substring(0, 4);
		}
		if (prefix.length() < 4) {
			switch (prefix.length()) {
			case 0:
				prefix = "DSC_";
				break;
			case 1:
				prefix = prefix + "___";
				break;
			case 2:
				prefix = prefix + "__";
				break;
			case 3:
				prefix = prefix + "_";
				break;
			default:
				break;
			}
		}
		return prefix;
	}

	/**
	 * The English locale keeps the digits and field text in a fixed form whatever the device
	 * language.
	 */
	private static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
	}

	public final boolean isLowercaseExtension() {
		return defaultPrefs.getBoolean("custom_filename_patterns_lowercase_extension", false);
	}

	/**
	 * Builds a file name from the custom pattern, replacing the tags between
	 * '<' and '>'.
	 */
	public final String buildFilename() {
		// Copies text outside angle brackets and replaces each closed tag. Unknown tags produce
		// nothing, and an unclosed tag at the end is dropped. For example, "IMG_<counter>" with
		// counter 7 gives "IMG_0007" and moves the counter to 8. Each counter tag increments the
		// counter on its own.
		String pattern = defaultPrefs.getString("custom_filename_patterns", "IMG_<counter>");
		StringBuilder tag = new StringBuilder();
		StringBuilder result = new StringBuilder();
		boolean inTag = false;
		for (int i = 0; i < pattern.length(); i++) {
			if (pattern.charAt(i) == '<') {
				inTag = true;
			} else if (inTag) {
				if (pattern.charAt(i) == '>') {
					if (tag.toString().equalsIgnoreCase("date")) {
						result.append(formatNow("yyyy-MM-dd"));
					} else if (tag.toString().equalsIgnoreCase("time")) {
						result.append(formatNow("HH-mm-ss"));
					} else if (tag.toString().equalsIgnoreCase("day")) {
						result.append(formatNow("dd"));
					} else if (tag.toString().equalsIgnoreCase("month")) {
						result.append(formatNow("MM"));
					} else if (tag.toString().equalsIgnoreCase("year")) {
						result.append(formatNow("yy"));
					} else if (tag.toString().equalsIgnoreCase("year4")) {
						result.append(formatNow("yyyy"));
					} else if (tag.toString().equalsIgnoreCase("hour")) {
						result.append(formatNow("HH"));
					} else if (tag.toString().equalsIgnoreCase("minute")) {
						result.append(formatNow("mm"));
					} else if (tag.toString().equalsIgnoreCase("second")) {
						result.append(formatNow("ss"));
					} else if (tag.toString().equalsIgnoreCase("counter")) {
						result.append(String.format("%04d", Integer.valueOf(getCounter())));
						incrementCounter();
					} else if (tag.toString().equalsIgnoreCase("counter2")) {
						result.append(String.format("%02d", Integer.valueOf(getCounter())));
						incrementCounter();
					} else if (tag.toString().equalsIgnoreCase("counter6")) {
						result.append(String.format("%06d", Integer.valueOf(getCounter())));
						incrementCounter();
					} else if (tag.toString().equalsIgnoreCase("ev")) {
						// Converts steps to stops, for example ev 2 with step 0.5 gives "1.00".
						// String.format without a locale uses the device's decimal separator.
						result.append(String.format("%.2f", Float.valueOf(ev * getEvStep())));
					} else if (tag.toString().equalsIgnoreCase("iso")) {
						if (iso == -1) {
							result.append("auto");
						} else {
							result.append(String.format("%d", Integer.valueOf(iso)));
						}
					}
					tag = new StringBuilder();
					inTag = false;
				} else {
					tag.append(pattern.charAt(i));
				}
			} else {
				result.append(pattern.charAt(i));
			}
		}
		return result.toString();
	}

	/**
	 * Needs at least three characters and no leading dot. After the twelve known tags are removed,
	 * at most 60 characters may remain, all letters, digits, '_', '-' or '.'. For example,
	 * "IMG_<counter>" leaves "IMG_" and is valid. "<ev>" and "<iso>" are not removed, so their '<'
	 * makes a pattern invalid.
	 */
	public static boolean isValidFilenamePattern(String pattern) {
		boolean valid = false;
		String[] tags = { "<date>", "<time>", "<day>", "<month>", "<year>", "<year4>", "<hour>", "<minute>",
				"<second>", "<counter>", "<counter2>", "<counter6>" };
		if (pattern.length() >= 3 && pattern.charAt(0) != '.') {
			for (int i = 0; i < 12; i++) {
				pattern = pattern.replace(tags[i], "");
			}
			if (pattern.length() <= 60) {
				for (int i = 0; i < pattern.length(); i++) {
					if (!"qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890_-."
							.contains(pattern.subSequence(i, i + 1))) {
						return valid;
					}
				}
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Re-queried from the helper on each call. Without the helper the result is false, which makes
	 * setAeLock and refreshAeLock do nothing.
	 */
	public final boolean isAeLockSupported() {
		boolean supported = false;
		if (DisplayUtils.isApi14() && focusHelper != null) {
			supported = focusHelper.isAeLockSupported();
		}
		aeLockSupported = supported;
		return supported;
	}

	/**
	 * When locking is unsupported, neither the flag nor the listener changes.
	 */
	public final void setAeLock(boolean enabled) {
		if (isAeLockSupported()) {
			focusHelper.setAeLock(enabled);
			aeLocked = enabled;
			aeListener.onStateChanged(enabled);
		}
	}

	/**
	 * Toggles the lock off and on again to reapply it.
	 */
	public final void refreshAeLock() {
		// Writes the opposite state and then the stored one, so the helper applies the lock again
		// without changing aeLocked.
		if (isAeLockSupported()) {
			focusHelper.setAeLock(!aeLocked);
			focusHelper.setAeLock(aeLocked);
		}
	}

	public final boolean isAeLocked() {
		return aeLocked;
	}

	public final boolean isAwbLockSupported() {
		boolean supported = false;
		if (DisplayUtils.isApi14() && focusHelper != null) {
			supported = focusHelper.isAwbLockSupported();
		}
		awbLockSupported = supported;
		return supported;
	}

	public final void setAwbLock(boolean enabled) {
		// Uses the helper's AWB lock and reports to awbLockListener.
		if (isAwbLockSupported()) {
			focusHelper.setAwbLock(enabled);
			awbLocked = enabled;
			awbLockListener.onStateChanged(enabled);
		}
	}

	/**
	 * Toggles the lock off and on again to reapply it.
	 */
	public final void refreshAwbLock() {
		if (isAwbLockSupported()) {
			focusHelper.setAwbLock(!awbLocked);
			focusHelper.setAwbLock(awbLocked);
		}
	}

	public final boolean isAwbLocked() {
		return awbLocked;
	}

	/**
	 * True if a touch-focus key is present, if the model is in the fixed list, or if the helper
	 * reports focus areas. The model list is compared exactly against Build.MODEL.
	 */
	public final boolean hasTouchFocus() {
		CameraParameters p = camera.getParameters();
		boolean touchFocus;
		if (p.get("touch-focus") == null && p.get("nv-areas-to-focus") == null
				&& p.get("mot-areas-to-focus") == null) {
			String[] models = { "GT-I9000", "YP-G70" };
			boolean found = false;
			for (int i = 0; i < 2; i++) {
				if (models[i].equals(Build.MODEL)) {
					found = true;
				}
			}
			touchFocus = found;
		} else {
			touchFocus = true;
		}
		boolean focusAreas = DisplayUtils.isApi14() && focusHelper != null
				? focusHelper.getFocusAreaCount() > 0 : false;
		return touchFocus || focusAreas;
	}

	public final boolean hasMeteringAreas() {
		return DisplayUtils.isApi14() && focusHelper != null && focusHelper.getMeteringAreaCount() > 0;
	}

	/**
	 * Sets the metering area around the given preview point.
	 */
	public final void setMeteringArea(int x, int y, int width, int height) {
		// Builds a rectangle centered on the point, shifts it to lie inside the preview, and maps
		// it to -defaultSize..defaultSize on both axes. For example, on a 1000-pixel-wide preview,
		// a rectangle from 400 to 600 maps to -0.2 to 0.2 times defaultSize.
		int dy = 0;
		if (DisplayUtils.isApi14() && focusHelper != null && focusHelper.getMeteringAreaCount() > 0) {
			CameraSize previewSize = getPreviewSize();
			Rect rect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
			// Keep the rectangle inside the preview
			int dx = rect.left < 0 ? -rect.left : rect.right > previewSize.width ? previewSize.width - rect.right : 0;
			if (rect.top < 0) {
				dy = -rect.top;
			} else if (rect.bottom > previewSize.height) {
				dy = previewSize.height - rect.bottom;
			}
			rect.offset(dx, dy);
			// Convert to the camera's area coordinates
			Rect areaRect = new Rect();
			areaRect.right = (int) ((float) rect.right / previewSize.width * 2.0F * FocusMeteringController.defaultSize);
			areaRect.left = (int) ((float) rect.left / previewSize.width * 2.0F * FocusMeteringController.defaultSize);
			areaRect.top = (int) ((float) rect.top / previewSize.height * 2.0F * FocusMeteringController.defaultSize);
			areaRect.bottom = (int) ((float) rect.bottom / previewSize.height * 2.0F * FocusMeteringController.defaultSize);
			areaRect.offset(-FocusMeteringController.defaultSize, -FocusMeteringController.defaultSize);
			focusHelper.setMeteringArea(areaRect);
		}
	}

	/**
	 * Shifts the touch rectangle inside the view. It then sends the rectangle to the helper on API
	 * 14 and above, or writes a driver touch-focus key below that.
	 */
	public final void updateTouchFocus(int x, int y, int width, int height, int viewWidth, int viewHeight) {
		Log.d("CameraSettingsClass", "updateTouchFocus x=" + x + " y=" + y);
		// On this model with the back camera, the touch point is mirrored on both axes before
		// the rectangle is built.
		if (isModel("nexus 5x") && CameraInterface.isBackCameraChosen()) {
			x = viewWidth - x;
			y = viewHeight - y;
		}
		CameraSize viewSize = new CameraSize(viewWidth, viewHeight);
		Rect rect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
		// Keep the rectangle inside the view
		int dx = 0;
		int dy = 0;
		if (rect.left < 0) {
			dx = -rect.left;
		} else if (rect.right > viewSize.width) {
			dx = viewSize.width - rect.right;
		}
		if (rect.top < 0) {
			dy = -rect.top;
		} else if (rect.bottom > viewSize.height) {
			dy = viewSize.height - rect.bottom;
		}
		rect.offset(dx, dy);
		Log.d("CameraSettingsClass", "determined focus rect as " + rect);
		if (DisplayUtils.isApi14()) {
			if (focusHelper != null) {
				Rect areaRect = new Rect();
				areaRect.right = (int) ((float) rect.right / viewSize.width * 2.0F * FocusMeteringController.defaultSize);
				areaRect.left = (int) ((float) rect.left / viewSize.width * 2.0F * FocusMeteringController.defaultSize);
				areaRect.top = (int) ((float) rect.top / viewSize.height * 2.0F * FocusMeteringController.defaultSize);
				areaRect.bottom = (int) ((float) rect.bottom / viewSize.height * 2.0F * FocusMeteringController.defaultSize);
				areaRect.offset(-FocusMeteringController.defaultSize, -FocusMeteringController.defaultSize);
				Log.d("CameraSettingsClass", "determined a4 focus rect as " + areaRect);
				focusHelper.setFocusArea(areaRect);
			}
		} else {
			CameraParameters p = camera.getParameters();
			// Normalize to the -1..1 range
			RectF normalized = new RectF(rect);
			normalized.right = normalized.right / viewSize.width * 2.0F;
			normalized.left = (float) rect.left / viewSize.width * 2.0F;
			normalized.top = (float) rect.top / viewSize.height * 2.0F;
			normalized.bottom = (float) rect.bottom / viewSize.height * 2.0F;
			normalized.offset(-1.0F, -1.0F);
			boolean areaFormat;
			String key;
			// Area keys are preferred over point keys. When no key matches, "touch-focus" is
			// written anyway.
			if (p.get("nv-max-areas-to-focus") != null) {
				areaFormat = true;
				key = "nv-areas-to-focus";
			} else if (p.get("mot-max-areas-to-focus") != null) {
				areaFormat = true;
				key = "mot-areas-to-focus";
			} else if (p.get("touch-focus") != null) {
				areaFormat = false;
				key = "touch-focus";
			} else if (p.get("touch-af") != null) {
				Log.e("CameraSettingsClass", "Touch-to-focus enabled with touch-af.");
				areaFormat = false;
				key = "touch-af";
			} else if (p.get("touch-autofocus") != null) {
				Log.e("CameraSettingsClass", "Touch-to-focus enabled with touch-autofocus.");
				areaFormat = false;
				key = "touch-autofocus";
			} else {
				Log.e("CameraSettingsClass", "Touch-to-focus enabled, but no supported property found.");
				areaFormat = false;
				key = "touch-focus";
			}
			// Area keys take "1,left,top,width,height" in the -1..1 range, formatted with the
			// device locale. Point keys take the rectangle's center in view pixels as "x,y".
			if (areaFormat) {
				p.set(key, String.format("1,%f,%f,%f,%f", Float.valueOf(normalized.left),
						Float.valueOf(normalized.top), Float.valueOf(normalized.width()),
						Float.valueOf(normalized.height())));
			} else {
				p.set(key, rect.centerX() + "," + rect.centerY());
			}
			try {
				camera.setParameters(p);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Whether the camera has the touch-aec key that enableTouchAec writes.
	 */
	public static boolean supportsTouchAec() {
		return camera.getParameters().get("touch-aec") != null;
	}

	public static void enableTouchAec(boolean enabled) {
		// Written only below API 14. On newer devices the call does nothing.
		if (!DisplayUtils.isApi14()) {
			CameraParameters p = camera.getParameters();
			Log.d("CameraSettingsClass", "enableTouchAEC: " + enabled);
			p.set("touch-aec", enabled ? "on" : "off");
			try {
				camera.setParameters(p);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stored only. saveSettings keeps the point under shared keys, so both cameras restore it.
	 */
	public final void setTouchFocusXY(int x, int y) {
		this.touchFocusX = x;
		this.touchFocusY = y;
	}

	public final int getTouchFocusX() {
		return touchFocusX;
	}

	public final int getTouchFocusY() {
		return touchFocusY;
	}

	public final boolean isImageStabilizationSupported() {
		return stabilizationType != -1;
	}

	/**
	 * Returns true when the setting took effect. Video stabilization goes through the helper, and
	 * the other methods write a parameter key. On a rejected write the flag is cleared and the
	 * listener is told false.
	 */
	public final boolean setImageStabilization(boolean enabled) {
		boolean result;
		if (stabilizationType == -1) {
			result = false;
		} else if (stabilizationType == METHOD_VIDEO_STABILIZATION_A4) {
			if (focusHelper != null) {
				focusHelper.setVideoStabilization(enabled);
				this.imageStabilization = enabled;
				// The listener gets the prefKey form, so front and back cameras report under
				// separate keys.
				prefsListener.onFlagChanged(prefKey("image_stabilization"), enabled);
				result = true;
			} else {
				prefsListener.onFlagChanged(prefKey("image_stabilization"), false);
				result = false;
			}
		} else {
			String onOffValue = enabled ? "on" : "off";
			String oisValue = enabled ? "ois" : "off";
			String value = enabled ? "1" : "0";
			String key;
			switch (stabilizationType) {
			case PREF_IMAGE_STABILIZATION_MODE_MOTOROLA_VID:
				key = "mot-image-stabilization";
				break;
			case PREF_IMAGE_STABILIZATION_MODE_MOTOROLA_MODE:
				key = "mot-image-stabilization-mode";
				break;
			case PREF_IMAGE_STABILIZATION_MODE_NVIDIA:
				key = "nv-image-stabilization";
				break;
			case PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKE:
				key = "anti-shake";
				break;
			case PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKING:
				key = "anti-shaking";
				break;
			case PREF_IMAGE_STABILIZATION_MODE_PANTECH_ANTISHAKE:
				key = "pantech-antishake";
				break;
			case METHOD_OPTICAL_IMAGE_STABILIZATION_OIS_MODE:
				key = "ois-mode";
				break;
			case PREF_IMAGE_STABILIZATION_MODE_IMAGE_STABILIZER:
				key = "image-stabilizer";
				break;
			default:
				key = "image-stabilization";
				break;
			}
			// Anti-shake keys take "0"/"1", the others on/off style values
			switch (stabilizationType) {
			case PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKE:
			case PREF_IMAGE_STABILIZATION_MODE_ANTI_SHAKING:
				break;
			// This method writes "ois" or "off". All methods not listed here write "on" or "off".
			case PREF_IMAGE_STABILIZATION_MODE_IMAGE_STABILIZER:
				value = oisValue;
				break;
			default:
				value = onOffValue;
				break;
			}
			try {
				CameraParameters p = camera.getParameters();
				p.set(key, value);
				camera.setParameters(p);
				this.imageStabilization = enabled;
				prefsListener.onFlagChanged(prefKey("image_stabilization"), enabled);
				result = true;
			} catch (Exception e) {
				this.imageStabilization = false;
				prefsListener.onFlagChanged(prefKey("image_stabilization"), false);
				result = false;
			}
		}
		return result;
	}

	public final boolean isImageStabilization() {
		return imageStabilization;
	}

	public final boolean isZoomSupported() {
		return zoomSupported;
	}

	/**
	 * A missing ratio list becomes an empty list, and maxZoom keeps its previous value.
	 */
	private void loadZoomRatios() {
		if (camera == null) {
			return;
		}
		CameraParameters p = camera.getParameters();
		if (p.getZoomRatios() == null) {
			zoomRatios = new ArrayList();
		} else {
			zoomRatios = p.getZoomRatios();
			if (isManufacturer("motorola") && isModel("mb525")) {
				// The last ratio is dropped for this model
				zoomRatios.remove(zoomRatios.size() - 1);
				maxZoom = (Integer) zoomRatios.get(zoomRatios.size() - 1) / 100.0f;
			} else {
				// Uses the ratio at the camera's maximum zoom index. For example, a ratio of 400
				// there gives a maxZoom of 4.0.
				maxZoom = (Integer) zoomRatios.get(p.getMaxZoom()) / 100.0f;
			}
		}
	}

	/**
	 * Picks the first index whose ratio bracket contains the request. For example, with [100, 150,
	 * 200, 300], 1.7 becomes 170, which lies in 150..200, so index 2 is chosen and currentZoom
	 * becomes 2.0. 5.0 selects the last index, and 1.0 or less selects 0.
	 */
	public final boolean setZoomRatio(float zoomRatio) {
		if (!zoomSupported) {
			return false;
		}
		if (zoomRatios.size() == 0) {
			return false;
		}

		int zoomRatioInt = Math.round(100.0f * zoomRatio);
		int newZoomIndex = 0;

		if (zoomRatio <= 1) {
			newZoomIndex = 0;
		} else {
			newZoomIndex = -1;
			for (int i = 1; i < zoomRatios.size(); i++) {
				if (((Integer) zoomRatios.get(i - 1) < zoomRatioInt)
						&& (zoomRatioInt <= (Integer) zoomRatios.get(i))) {
					newZoomIndex = i;
					break;
				}
			}
			if (newZoomIndex == -1) { // zoomRatio > Max
				newZoomIndex = zoomRatios.size() - 1;
			}
		}

		try {
			CameraParameters p = camera.getParameters();
			p.setZoom(newZoomIndex);
			camera.setParameters(p);
			this.zoomIndex = newZoomIndex;
			this.currentZoom = (Integer) zoomRatios.get(newZoomIndex) / 100.0f;
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public final float getZoomRatio() {
		return currentZoom;
	}

	/**
	 * Refuses while an optical lens is moving, when zoom is unsupported, or at the last index.
	 * Otherwise it moves exactly one index.
	 */
	public final boolean zoomIn() {
		if (isZoomLensMoving()) {
			return false;
		}
		if (!zoomSupported) {
			return false;
		}
		if (zoomRatios.size() == 0) {
			return false;
		}
		CameraParameters p = camera.getParameters();
		try {
			int maxZoomIndex = zoomRatios.size() - 1;
			if (zoomIndex >= maxZoomIndex) {
				return false;
			}
			// Increase the index by one.
			zoomIndex++;
			p.setZoom(zoomIndex);
			camera.setParameters(p);
			this.currentZoom = (Integer) zoomRatios.get(zoomIndex) / 100.0f;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same checks as zoomIn, stepping down one index and stopping at 0.
	 */
	public final boolean zoomOut() {
		if (isZoomLensMoving()) {
			return false;
		}

		if (!zoomSupported) {
			return false;
		}
		if (zoomRatios.size() == 0) {
			return false;
		}
		CameraParameters p = camera.getParameters();
		try {
			if (zoomIndex <= 0) {
				// Already at the minimum position
				return false;
			}
			// Decrease the index by one.
			zoomIndex--;
			p.setZoom(zoomIndex);
			camera.setParameters(p);
			this.currentZoom = (Integer) zoomRatios.get(zoomIndex) / 100.0f;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runs only for optical zoom with a command list, passing no value map.
	 */
	public final void runZoomInCommands() {
		if (zoomOptical && zoomInCommands != null) {
			CameraParameters p = camera.getParameters();
			zoomInCommands.apply(p, null);
			camera.setParameters(p);
		}
	}

	public final void runZoomOutCommands() {
		if (zoomOptical && zoomOutCommands != null) {
			CameraParameters p = camera.getParameters();
			zoomOutCommands.apply(p, null);
			camera.setParameters(p);
		}
	}

	public final void runZoomStopCommands() {
		if (zoomOptical && zoomStopCommands != null) {
			CameraParameters p = camera.getParameters();
			zoomStopCommands.apply(p, null);
			// If the camera reports its current level, the zoom index and ratio are synchronized
			// to it before the write.
			if (p.get("curr_zoom_level") != null) {
				p.setZoom(p.getInt("curr_zoom_level"));
				zoomIndex = p.getZoom();
				currentZoom = (Integer) zoomRatios.get(zoomIndex) / 100.0f;
			}
			camera.setParameters(p);
		}
	}

	/**
	 * Only optical zoom cameras are checked. A "zoom-lens-status" value of "1" means the lens is
	 * still moving.
	 */
	private boolean isZoomLensMoving() {
		boolean ret = false;
		if (zoomOptical) {
			CameraParameters p = camera.getParameters();
			if (p.get("zoom-lens-status") != null) {

				if ("1".equals(p.get("zoom-lens-status"))) {
					Log.d("CameraSettingsClass", "lens still moving!!!");
				}
				ret = "1".equals(p.get("zoom-lens-status")) ? true : false;
			}
		}

		return ret;
	}

	/**
	 * Returns the horizontal view angle of the camera in degrees
	 * 
	 * @return The horizontal image angle
	 */
	public static float getHorizontalViewAngle() {
		// Returns 0 when the camera cannot report an angle.
		float ret = 0;
		try {
			ret = camera.getParameters().getHorizontalViewAngle();
		} catch (Exception e) {
			// keep 0
		}

		return ret;
	}

	/**
	 * Returns the vertical view angle of the camera in degrees
	 * 
	 * @return The vertical image angle
	 */
	public static float getVerticalViewAngle() {
		float ret = 0f;
		try {
			ret = camera.getParameters().getVerticalViewAngle();
		} catch (Exception e) {
			// keep 0
		}

		return ret;
	}

	public final float getMaxZoomRatio() {
		return maxZoom;
	}

	public static void setGpsData(double latitude, double longitude,
			double altitude, long timeStamp) {
		// All four GPS values go in one write. A failure is only logged.
		CameraParameters p = camera.getParameters();
		try {
			p.setGpsLatitude(latitude);
			p.setGpsLongitude(longitude);
			p.setGpsAltitude(altitude);
			p.setGpsTimestamp(timeStamp);
			camera.setParameters(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearGpsData() {
		CameraParameters p = camera.getParameters();
		// setParameters is called only when CameraInterface.useCompatMode(context) is true.
		p.removeGpsData();
		if (CameraInterface.useCompatMode(context)) {
			camera.setParameters(p);
		}
	}

	/**
	 * Sets the color effect: 0 for none, 1 for mono.
	 */
	public final void setColorEffect(int index) {
		// Index 0 is always accepted. Index 1 needs "mono" in the camera's effect list. Other
		// indices and failed support checks leave colorEffect unchanged.
		boolean supported;
		switch (index) {
		case 0:
			supported = true;
			break;
		case 1:
			try {
				CameraParameters p = camera.getParameters();
				supported = p.getSupportedColorEffects() != null
						&& p.getSupportedColorEffects().contains("mono");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		default:
			supported = false;
			break;
		}
		if (!supported) {
			return;
		}
		try {
			CameraParameters p = camera.getParameters();
			switch (index) {
			case 0:
				colorEffect = index;
				p.setColorEffect("none");
				break;
			case 1:
				colorEffect = index;
				p.setColorEffect("mono");
				break;
			default:
				break;
			}
			camera.setParameters(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getColorEffect() {
		return colorEffect;
	}

	public final boolean isBurstMode() {
		return burstMode;
	}

	public final void setBurstMode(boolean burstMode) {
		// Stored under a shared key, so the listener is told "burst_mode" without the front-camera
		// prefix.
		this.burstMode = burstMode;
		prefsListener.onFlagChanged("burst_mode", burstMode);
	}

	public final boolean isTapToShoot() {
		return tapToShoot;
	}

	public final void setTapToShoot(boolean enabled) {
		this.tapToShoot = enabled;
		prefsListener.onFlagChanged("tap_to_shoot_enabled", enabled);
	}

	/**
	 * Loads the model specific data from the bundled "model_data" assets, if
	 * a file matches this device.
	 */
	private void loadModelData() {
		// Clears every model-driven flag and command list that this method sets, except the zoom
		// command lists, so a device with no matching file ends with the priority, manual and
		// preset modes off.
		zoomOptical = false;
		shutterSpeeds = null;
		presetModeCommands = null;
		modeSEnabled = false;
		modeSCommands = null;
		modeAEnabled = false;
		modeACommands = null;
		modeMEnabled = false;
		modeMCommands = null;
		manualFocusEnabled = false;
		manualFocusCommands = null;
		try {
			// Ends at the first matching file, whether it parses or fails to read.
			String[] files = context.getResources().getAssets().list("model_data");
			if (files != null) {
				for (String fileName : files) {
					// File names are <manufacturer>_<model>[_front].<ext>
					int underscore = fileName.indexOf('_');
					int dot = fileName.lastIndexOf('.');
					if (underscore > 0 && dot > underscore) {
						String manufacturer = fileName.substring(0, underscore).toLowerCase();
						underscore++;
						String model = fileName.substring(underscore, dot).toLowerCase();
						boolean front;
						if (model.endsWith("_front")) {
							model = model.substring(0, model.length() - "_front".length());
							front = true;
						} else {
							front = false;
						}
						// Manufacturer and model are matched as lower-case substrings, with
						// underscores in the model read as spaces, and the camera side must match.
						// For example, "maker_model_x_front.xml" matches model "model x" on the
						// front camera.
						if (isManufacturer(manufacturer) && isModel(model.replace('_', ' '))
								&& CameraInterface.isFrontCameraChosen() == front) {
							String path = String.format(Locale.US, "%s/%s", "model_data", fileName);
							try {
								InputStream stream = context.getResources().getAssets().open(path);
								if (stream != null) {
									// Each data element with a type attribute fills one feature.
									// Unknown types are skipped.
									Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
											.parse(stream);
									document.getDocumentElement().normalize();
									NodeList dataNodes = document.getDocumentElement()
											.getElementsByTagName("data");
									if (dataNodes != null) {
										for (int i = 0; i < dataNodes.getLength(); i++) {
											Node node = dataNodes.item(i);
											if (node != null && node.getAttributes().getNamedItem("type") != null) {
												NamedNodeMap attributes = node.getAttributes();
												switch (attributes.getNamedItem("type").getNodeValue()) {
												// For each mode, "enabled" must be exactly "true" to
												// turn it on, and its commands are kept even when
												// the mode is disabled.
												case "mode-a":
													if (attributes.getNamedItem("enabled") != null) {
														modeAEnabled = attributes.getNamedItem("enabled")
																.getNodeValue().equals("true");
													}
													if (attributes.getNamedItem("commands") != null) {
														modeACommands = new ParamList(attributes
																.getNamedItem("commands").getNodeValue());
													}
													break;
												case "mode-s":
													if (attributes.getNamedItem("enabled") != null) {
														modeSEnabled = attributes.getNamedItem("enabled")
																.getNodeValue().equals("true");
													}
													if (attributes.getNamedItem("commands") != null) {
														modeSCommands = new ParamList(attributes
																.getNamedItem("commands").getNodeValue());
													}
													break;
												case "mode-m":
													if (attributes.getNamedItem("enabled") != null) {
														modeMEnabled = attributes.getNamedItem("enabled")
																.getNodeValue().equals("true");
													}
													if (attributes.getNamedItem("commands") != null) {
														modeMCommands = new ParamList(attributes
																.getNamedItem("commands").getNodeValue());
													}
													break;
												// The preset commands are run by the auto exposure
												// mode in setExposureMode.
												case "mode-p":
													if (attributes.getNamedItem("commands") != null) {
														presetModeCommands = new ParamList(attributes
																.getNamedItem("commands").getNodeValue());
													}
													break;
												case "zoom":
													if (attributes.getNamedItem("optical") != null) {
														zoomOptical = attributes.getNamedItem("optical")
																.getNodeValue().equals("true");
													}
													if (attributes.getNamedItem("in-commands") != null) {
														zoomInCommands = new ParamList(attributes
																.getNamedItem("in-commands").getNodeValue());
													}
													if (attributes.getNamedItem("out-commands") != null) {
														zoomOutCommands = new ParamList(attributes
																.getNamedItem("out-commands").getNodeValue());
													}
													if (attributes.getNamedItem("stop-commands") != null) {
														zoomStopCommands = new ParamList(attributes
																.getNamedItem("stop-commands").getNodeValue());
													}
													break;
												// All four attributes must be present, otherwise
												// manual focus stays disabled. The range values must
												// parse as floats.
												case "manual-focus":
													if (attributes.getNamedItem("enabled") != null
															&& attributes.getNamedItem("range-low") != null
															&& attributes.getNamedItem("range-high") != null
															&& attributes.getNamedItem("commands") != null) {
														manualFocusEnabled = attributes.getNamedItem("enabled")
																.getNodeValue().equalsIgnoreCase("true");
														manualFocusRange = new FloatRange(
																Float.parseFloat(attributes.getNamedItem("range-low")
																		.getNodeValue()),
																Float.parseFloat(attributes.getNamedItem("range-high")
																		.getNodeValue()));
														manualFocusCommands = new ParamList(attributes
																.getNamedItem("commands").getNodeValue());
													}
													break;
												// Replaces the camera's ISO list with the
												// space-separated values. Bad entries are skipped
												// and the list is not sorted. The manual and auto
												// command lists come from the same element.
												case "manual-iso":
													if (attributes.getNamedItem("supported-values") != null
															&& attributes.getNamedItem("commands") != null
															&& attributes.getNamedItem("auto-commands") != null) {
														String[] supportedValues = attributes
																.getNamedItem("supported-values").getNodeValue()
																.split(" ");
														isoValueList.clear();
														for (String value : supportedValues) {
															try {
																isoValueList.add(Integer.valueOf(Integer.parseInt(value)));
															} catch (NumberFormatException e) {
																e.printStackTrace();
															}
														}
														manualIsoCommands = new ParamList(attributes
																.getNamedItem("commands").getNodeValue());
														autoIsoCommands = new ParamList(attributes
																.getNamedItem("auto-commands").getNodeValue());
													}
													break;
												// Child elements without both attributes become a
												// 1.0 placeholder with label "0". The list is
												// reversed, so the table runs opposite to the file
												// order.
												case "shutter-speeds": {
													NodeList childNodes = node.getChildNodes();
													List speeds = new ArrayList();
													for (int j = 0; j < childNodes.getLength(); j++) {
														if (childNodes.item(j) instanceof Element) {
															Element element = (Element) childNodes.item(j);
															if (element.hasAttribute("value")
																	&& element.hasAttribute("time")) {
																speeds.add(new ShutterSpeedValue(element.getAttribute("time"),
																		element.getAttribute("value")));
															} else {
																speeds.add(new ShutterSpeedValue(1.0, "0"));
															}
														}
													}
													Collections.reverse(speeds);
													ShutterSpeedValue[] speedArray = new ShutterSpeedValue[speeds.size()];
													shutterSpeeds = new ShutterSpeedList(
															(ShutterSpeedValue[]) speeds.toArray(speedArray));
													break;
												}
												// Same placeholder rule as the shutter speeds, but
												// the file order is kept.
												case "apertures": {
													NodeList childNodes = node.getChildNodes();
													List apertures = new ArrayList();
													for (int j = 0; j < childNodes.getLength(); j++) {
														if (childNodes.item(j) instanceof Element) {
															Element element = (Element) childNodes.item(j);
															if (element.hasAttribute("value")
																	&& element.hasAttribute("aperture")) {
																apertures.add(new ApertureValue(element.getAttribute("aperture"),
																		element.getAttribute("value")));
															} else {
																apertures.add(new ApertureValue(1.0, "0"));
															}
														}
													}
													ApertureValue[] apertureArray = new ApertureValue[apertures.size()];
													apertureTable = new ApertureList(
															(ApertureValue[]) apertures.toArray(apertureArray));
													break;
												}
												// Only children with both attributes are stored. The
												// zoom value must parse as an int and the aperture
												// as a double.
												case "zoom-to-max-aperture": {
													NodeList childNodes = node.getChildNodes();
													zoomMaxApertures = new HashMap();
													for (int j = 0; j < childNodes.getLength(); j++) {
														if (childNodes.item(j) instanceof Element) {
															Element element = (Element) childNodes.item(j);
															if (element.hasAttribute("zoom")
																	&& element.hasAttribute("max-aperture")) {
																zoomMaxApertures.put(
																		Integer.parseInt(element.getAttribute("zoom")),
																		Double.parseDouble(element.getAttribute("max-aperture")));
															}
														}
													}
													break;
												}
												default:
													break;
												}
											}
										}
									}
									stream.close();
								}
								// A matched file ends the search even if it had no usable data.
								return;
							} catch (IOException e) {
								return;
							} catch (SAXException | ParserConfigurationException e) {
								e.printStackTrace();
								return;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Substring match on the lower-case manufacturer, so the argument must be lower case. For
	 * example, "sam" also matches.
	 */
	public static boolean isManufacturer(String brand) {
		String BRAND_LOWER_CASE = Build.MANUFACTURER
				.toLowerCase(Locale.ENGLISH);
		return BRAND_LOWER_CASE.indexOf(brand) != -1;
	}

	/**
	 * Substring match on the lower-case model name. For example, "nexus 5" also matches "nexus
	 * 5x".
	 */
	public static boolean isModel(String model) {
		String MODEL_LOWER_CASE = Build.MODEL.toLowerCase(Locale.ENGLISH);
		return MODEL_LOWER_CASE.indexOf(model) != -1;
	}

	/**
	 * Matches against "manufacturer model" in lower case, so the argument may span both parts with
	 * one space between them.
	 */
	public static boolean compareModel(String pfDeviceName) {
		String deviceName = ((Build.MANUFACTURER + " " + Build.MODEL))
				.toLowerCase(Locale.ENGLISH);

		return deviceName.indexOf(pfDeviceName) != -1;

	}

	/**
	 * Also requires the back camera.
	 */
	public static boolean isSamsungHighEnd() {
		boolean isM7 = isSamsungGalaxyS4() || isSamsungHighEnd2();
		return (isM7) && (CameraInterface.isBackCameraChosen());

	}

	private static boolean isSamsungGalaxyS4() {
		boolean isSamsungGalaxyS4 = (isManufacturer("samsung"))
				&& ((isModel("gt-i9300")) || (isModel("gt-i9305")) || (isModel("sgh-i747")));

		return isSamsungGalaxyS4;
	}

	private static boolean isSamsungN7100() {
		boolean isSamsungN7100 = (isManufacturer("samsung"))
				&& (isModel("n7100"));

		return isSamsungN7100;
	}

	/**
	 * Needs minEv and maxEv to be loaded, so it is false before the constructor reads them.
	 */
	private boolean isSamsungNote3Rotated() {
		boolean isSamsungGalaxyNote3Lte = (isManufacturer("samsung"))
				&& ((isModel("sm-n900")));

		return isSamsungGalaxyNote3Lte && minEv == -12 && maxEv == 12;
	}

	public static boolean isSamsungHighEnd2() {
		boolean isSamsungHighEnd2 = (isManufacturer("samsung"))
				&& ((isModel("i9500")) || (isModel("i9505"))
						|| (isModel("i9295")) || (isModel("i9502"))
						|| (isModel("sgh-i545")) || (isModel("sgh-i337"))
						|| (isModel("shv-e330")) || (isModel("sgh-m919")));
		return isSamsungHighEnd2;
	}

	public static boolean isNexus5() {
		boolean isNexus5 = (isManufacturer("lge")) && (isModel("nexus 5"));
		return isNexus5;
	}

	public static boolean adjustForDevice(boolean defaultValue) {
		// Returns true for the listed devices and for the front camera. Otherwise the input is
		// passed through.
		if ((isManufacturer("htc") && isModel("one v")) || isNexus5()
				|| CameraInterface.isHuaweiNexus6p()
				|| CameraInterface.isSonyXperia()) {
			defaultValue = true;
		} else if (CameraInterface.isFrontCameraChosen()) {
			defaultValue = true;
		}
		return defaultValue;
	}

	/**
	 * The first key found decides the kind. Without any key, the manufacturer check can still pick
	 * the last kind, and -1 means no ISO control.
	 */
	private static int detectIsoSupport() {
		CameraParameters p = camera.getParameters();
		int isoUsed = -1;
		if (p.get("iso") != null) {
			isoUsed = ISO_DEFAULT;
		} else if (p.get("nv-picture-iso") != null) {
			isoUsed = ISO_NVIDIA_TEGRA;
		} else if (p.get("mot-picture-iso") != null) {
			isoUsed = ISO_MOTOROLA;
		} else if (p.get("current-iso") != null) {
			isoUsed = ISO_CURRENT_ISO;
		} else if (p.get("iso-speed") != null) {
			isoUsed = ISO_SONY_ARC;
		} else if (isManufacturer("sony")) {
			isoUsed = ISO_SONY_CYBERSHOT;
		}
		return isoUsed;
	}

	/**
	 * An activity intent carrying the "forceEnableIso" extra forces true. Then the Nexus 5 compat
	 * case is refused, and otherwise any detected key or the manufacturer check allows ISO.
	 */
	public static boolean hasIsoControl() {
		if (context instanceof Activity
				&& ((Activity) context).getIntent() != null
				&& ((Activity) context).getIntent().hasExtra(
						"forceEnableIso")) {
			return true;
		}
		if (isNexus5() && CameraInterface.useCompatMode(context)) {
			return false;
		}
		return detectIsoSupport() != -1 || isManufacturer("samsung");
	}

	/**
	 * On API 9 and above apply updates the in-memory value at once and writes to disk later, so
	 * getCounter already sees the new number.
	 */
	public final void incrementCounter() {
		int num = getCounter() + 1;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("DSCNum", num);
		if (DisplayUtils.isApi9()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Starts at 1 when no number has been stored yet.
	 */
	public final int getCounter() {
		return sharedPrefs.getInt("DSCNum", 1);
	}

	/**
	 * The listed models never get the widescreen viewfinder. For other devices the user's
	 * preference decides.
	 */
	public final boolean isWidescreenViewfinder() {
		boolean widescreen = (!isSamsungHighEnd2());
		if (widescreen) {
			widescreen = defaultPrefs.getBoolean("widescreen_viewfinder", false);
		}
		return widescreen;
	}

	/**
	 * Returns the cached list when there is one. Otherwise it reads the camera's list and, on
	 * low-memory devices, keeps only sizes up to 3145728 pixels. A 0x0 placeholder stands in when
	 * there is no camera or no list.
	 */
	@SuppressWarnings("unchecked")
	private static List getPictureSizes() {
		List pictureSizes = null;

		if (cachedPictureSizes != null) {
			pictureSizes = cachedPictureSizes;
		} else {
			cachedPictureSizes = new ArrayList();
			if (camera == null) {
				pictureSizes = new ArrayList();
				pictureSizes.add(new CameraSize(0, 0));
			} else {
				CameraParameters params = camera.getParameters();
				if (params.getSupportedPictureSizes() == null) {
					pictureSizes = new ArrayList();
					pictureSizes.add(new CameraSize(0, 0));
				} else {
					List allSizes = params.getSupportedPictureSizes();

					// Limit sizes to 3145728 pixels where required
					if (DisplayUtils.isLowMemoryDevice(context)) {
						pictureSizes = new ArrayList();
						for (CameraSize s : (List<CameraSize>) allSizes) {
							if ((s.width * s.height) <= 3145728) {
								pictureSizes.add(s);
							}
						}
						// findClosestSize with a 1x1 target has no exact or same-height match, so
						// it returns the size with the fewest pixels.
						if (pictureSizes.isEmpty()) {
							CameraSize selectedCameraSize = CameraSettings2
									.findClosestSize(allSizes, 1, 1);
							if (selectedCameraSize != null) {
								pictureSizes.add(selectedCameraSize);
							}
						}
						if (pictureSizes.isEmpty()) {
							// Worst case
							pictureSizes.add(new CameraSize(640, 480));
						}

						cachedPictureSizes.addAll(pictureSizes);
					} else {
						cachedPictureSizes.addAll(allSizes);
						pictureSizes = allSizes;
					}
				}
			}
		}

		return pictureSizes;
	}

	public static String prefKey(String s) {
		String ffcamera_key = "ffcamera_";
		// The front camera gets its own copy of each setting. For example, "ISO" becomes
		// "ffcamera_ISO". Keys stored without prefKey are shared by both cameras.
		if (CameraInterface.isFrontCameraChosen()) {
			return ffcamera_key.concat(s);
		} else {
			return s;
		}

	}

	/**
	 * Restore image resolution to the default, the biggest available
	 */
	public final void resetImageResolution() {
		// Storing -1 makes getImageResolution choose and store the largest size.
		// onSharedPreferenceChanged ignores this -1 write itself.
		int indexToTry = -1;
		SharedPreferences.Editor ed = defaultPrefs.edit();
		ed.putString(prefKey("image_resolution"),
				String.valueOf(indexToTry));
		ed.commit();

		applyResolution(getImageResolution());
	}

	// Choose the biggest of available resolutions if none is stored
	public final CameraSize getImageResolution() {
		if (exposureMode == PREF_EXPOSURE_MODE_FRAME_BY_FRAME) {
			return getLiveViewResolution();
		} else {
			int indexToTry;
			indexToTry = Integer.parseInt(defaultPrefs.getString(
					prefKey("image_resolution"), "-1"));
			List pictureSizes = getPictureSizes();

			if (indexToTry >= 0 && indexToTry < pictureSizes.size()) {
				return (CameraSize) pictureSizes.get(indexToTry);
			} else {
				// Invalid index: find the biggest size
				CameraSize maxResolution = new CameraSize(0, 0);
				List supportedPictureSizes = getPictureSizes();
				indexToTry = 0;
				for (int i = 0; i < supportedPictureSizes.size(); i++) {
					int width = ((CameraSize) supportedPictureSizes
							.get(i)).width;
					if (((CameraSize) supportedPictureSizes.get(i)).height
							* width > maxResolution.width
							* maxResolution.height) {
						maxResolution = (CameraSize) supportedPictureSizes
								.get(i);
						indexToTry = i;
					}

				}
				CameraSize result = new CameraSize(0, 0);
				List sizes = getPictureSizes();
				for (int i = 0; i < sizes.size(); i++) {
					int width = ((CameraSize) sizes.get(i)).width;
					result = ((((CameraSize) sizes.get(i)).height * width > result.width
							* result.height) ? (CameraSize) sizes.get(i) : result);
				}

				// Store the index of the biggest size
				SharedPreferences.Editor ed = defaultPrefs.edit();
				ed.putString(prefKey("image_resolution"),
						String.valueOf(indexToTry));
				ed.commit();

				return result;
			}
		}
	}

	/**
	 * Same selection as the picture list. The stored index refers to the cached preview list,
	 * while the fallback scans the camera's current list.
	 */
	public final CameraSize getLiveViewResolution() {
		int indexToTry;
		indexToTry = Integer.parseInt(defaultPrefs.getString(prefKey("liveview_resolution"), "-1"));
		List lvs = getLiveViewSizes();
		if (indexToTry >= 0
				&& indexToTry < lvs.size()) {
			return (CameraSize) lvs.get(indexToTry);
		} else {
			// Invalid index: find the biggest size
			CameraSize maxResolution = new CameraSize(0, 0);
			List supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
			indexToTry = 0;
			for (int i = 0; i < supportedPreviewSizes.size(); i++) {
				int width = ((CameraSize) supportedPreviewSizes.get(i)).width;
				if (((CameraSize) supportedPreviewSizes.get(i)).height * width > maxResolution.width
						* maxResolution.height) {
					maxResolution = (CameraSize) supportedPreviewSizes.get(i);
					indexToTry = i;
				}

			}
			CameraSize result = new CameraSize(0, 0);
			List sizes = camera.getParameters().getSupportedPreviewSizes();
			for (int i = 0; i < sizes.size(); i++) {
				int width = ((CameraSize) sizes.get(i)).width;
				result = ((((CameraSize) sizes.get(i)).height * width > result.width
						* result.height) ? (CameraSize) sizes.get(i) : result);
			}
			// Store the index of the biggest size
			SharedPreferences.Editor ed = defaultPrefs.edit();
			ed.putString(prefKey("liveview_resolution"),
					String.valueOf(indexToTry));
			ed.commit();
			return result;
		}

	}

	/**
	 * Tries to set the requested picture resolution.
	 * 
	 * @param resolution
	 *            The resolution to be applied.
	 */
	private void applyResolution(CameraSize resolution) {
		// The size is set only when the camera's list contains an equal size, and the listener is
		// told only after a successful write.
		int width = resolution.width;
		int height = resolution.height;

		try {
			CameraParameters params = camera.getParameters();
			if ((params.getSupportedPictureSizes() != null)
					&& params.getSupportedPictureSizes().contains(
							new CameraSize(width, height))) {
				params.setPictureSize(width, height);
				camera.setParameters(params);

				// Notify any listeners of this event
				resolutionListener.onPairChanged(width, height);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

	}

	public static CameraSize getPreviewSize() {
		return camera.getParameters().getPreviewSize();
	}

	/**
	 * Each label shows the size, megapixels to one decimal, and a ratio only for exact float
	 * matches. For example, 4000x3000 gives "4000x3000 (12 MP 4:3)".
	 */
	public static String[] getResolutionLabels(boolean image) {
		List sizes = image ? getPictureSizes() : getLiveViewSizes();

		String[] sizeStr = new String[sizes.size()];
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		for (int i = 0; i < sizes.size(); i++) {
			int imageWidth = ((CameraSize) sizes.get(i)).width;
			int imageHeight = ((CameraSize) sizes.get(i)).height;
			float actualAspectRatio = ((float) imageWidth / imageHeight);
			String aspectRatioString = "";
			if (actualAspectRatio == 16.0f / 9.0f) {
				aspectRatioString = "16:9";
			} else if (actualAspectRatio == 4.0f / 3.0f) {
				aspectRatioString = "4:3";
			} else if (actualAspectRatio == 3.0f / 2.0f) {
				aspectRatioString = "3:2";
			} else if (actualAspectRatio == 15.0f / 9.0f) {
				aspectRatioString = "15:9";
			}
			sizeStr[i] = String
					.format(
							"%dx%d (%s MP%s)",
							imageWidth,
							imageHeight,
							decimalFormat.format((float) imageWidth * imageHeight
									/ 1000000.0f),
							aspectRatioString == "" ? ""
									: " " + aspectRatioString);
		}
		return sizeStr;
	}

	public static String[] getImageResolutionLabels() {
		return getResolutionLabels(true);
	}

	public static List getLiveViewSizes() {
		List lvsList = null;
		// Later calls return the cached list. The first call returns the camera's own list and
		// copies it into the cache.
		if (cachedLiveViewSizes != null) {
			lvsList = cachedLiveViewSizes;
		} else {
			// The result is a cached copy taken from the camera in use.
			cachedLiveViewSizes = new ArrayList();
			lvsList = camera.getParameters().getSupportedPreviewSizes();
			cachedLiveViewSizes.addAll(lvsList);
		}
		return lvsList;
	}

	/**
	 * Returns "0" to "n-1" in the same order as getResolutionLabels, as the stored values for
	 * those labels.
	 */
	public static String[] getResolutionIndices(boolean image) {
		int count = image ? getPictureSizes().size() : getLiveViewSizes()
				.size();
		String[] indices = new String[count];
		for (int i = 0; i < count; i++) {
			indices[i] = String.valueOf(i);
		}
		return indices;
	}

	public static String[] getImageResolutionIndices() {
		return getResolutionIndices(true);
	}

	/**
	 * Obtain maximum and minimum preview fps.
	 */
	@TargetApi(9)
	private static void computeFpsRange() {
		// Preview ranges are given in thousandths of a frame per second. For example, [15000,
		// 30000] gives 15.0 and 30.0. With no ranges the results are 0 and 30.
		float _maxFps = 0f;
		float _minFps = 30000f;

		CameraParameters p = camera.getParameters();
		if (p.getSupportedPreviewFpsRange() != null) {
			List range = p.getSupportedPreviewFpsRange();
			for (int i = 0; i < range.size(); i++) {
				if (((int[]) range.get(i))[1] > _maxFps) {
					_maxFps = ((int[]) range.get(i))[1];
				}
				if (((int[]) range.get(i))[0] < _minFps) {
					_minFps = ((int[]) range.get(i))[0];
				}
			}
		}

		maxFps = (_maxFps) / 1000.0f;
		minFps = (_minFps) / 1000.0f;

	}

	/**
	 * The list must not be empty. Tries an exact match, then the same height with the nearest
	 * width, then the nearest pixel count, and the first size wins a tie in each pass.
	 */
	public static CameraSize findClosestSize(List sizes, int targetWidth,
			int targetHeight) {
		CameraSize bestSize = null;
		CameraSize size;
		Iterator si = sizes.iterator();
		// See if we have an exact match.
		while (si.hasNext()) {
			size = (CameraSize) si.next();
			if (size.width == targetWidth && size.height == targetHeight) {
				// Yes, done!
				return size;
			}
		}

		// Otherwise, match the height exactly with the closest width
		bestSize = (CameraSize) sizes.get(0);
		int smallestWidthDiff = Integer.MAX_VALUE;
		for (Object obj : sizes) {
			size = (CameraSize) obj;
			if ((size.height == targetHeight) && 
					(Math.abs(targetWidth - size.width) 
							< smallestWidthDiff)) {
				// Save this one
				bestSize = size;
				smallestWidthDiff=Math.abs(targetWidth - size.width);
			}
		}
		// We found, so return
		if (smallestWidthDiff < Integer.MAX_VALUE)
			return bestSize;

		// Otherwise find the closest number of pixels
		int smallestDiff = Integer.MAX_VALUE;
		int targetPixels = targetWidth * targetHeight;
		for (Object obj : sizes) {
			size = (CameraSize) obj;
			int pixels = size.width * size.height;
			if (Math.abs(pixels - targetPixels) < smallestDiff) {
				// Save this one
				bestSize = size;
				smallestDiff = Math.abs(pixels - targetPixels);
			}
		}
		return bestSize;
	}

	/**
	 * Chooses the smallest aspect-ratio difference and prefers the larger size on a tie. The list
	 * must not be empty.
	 */
	public static CameraSize findClosestAspectSize(List sizes, int targetWidth,
			int targetHeight) {

		CameraSize bestSize = null;

		CameraSize size = null;

		float minAspectDiff = Float.MAX_VALUE;

		float targetAspectRatio = (float) targetWidth / (float) targetHeight;

		// Start from the first item; ties go to the bigger size
		bestSize = (CameraSize) sizes.get(0);
		float aspectDiff = 0;
		for (Object obj : sizes) {
			size = (CameraSize) obj;
			aspectDiff = Math.abs(((float) size.width / (float) size.height)
					- targetAspectRatio);

			if (aspectDiff < minAspectDiff) {
				bestSize = size;
				minAspectDiff = aspectDiff;
			} else if (aspectDiff == minAspectDiff) {
				if (size.width * size.height > bestSize.width * bestSize.height) {
					bestSize = size;
					minAspectDiff = aspectDiff;
				}

			}

		}

		return bestSize;

	}

	/**
	 * Estimates bytes per shot from the pixel count, using a DNG factor four times the JPEG
	 * factor. For example, a 4000x3000 JPEG comes to about 3,851,911 bytes. Returns 0 for an
	 * unknown format and -1 when the free space cannot be found.
	 */
	public final int getRemainingShots() {
		CameraSize resolution = getImageResolution();
		// A rough estimation of the file size
		int bytesPerShot;
		switch (getFileFormat()) {
		case PREF_FILE_FORMAT_JPEG: {
			float perRow = 0.32099265f * resolution.width;
			bytesPerShot = (int) (resolution.height * perRow);
			break;
		}

		case PREF_FILE_FORMAT_DNG: {
			float perRow = 1.2839706f * resolution.width;
			bytesPerShot = (int) (resolution.height * perRow);
			break;
		}

		// Not supported
		default:
			return 0;
		}

		if (bytesPerShot == 0) {
			return -1;
		}

		StorageFile location = getStorageLocation();

		long free = -1;
		String path = StoragePaths.getStorageRoot(
				CameraSettings2.context,
				location.getPath());
		// With no storage root, only internal, non-URI locations fall back to the first internal
		// volume.
		if (path == null) {
			if (location.isUriBased() || !StoragePaths.isInternalPath(location.getPath())) {
				// Not available
				return -1;
			}
			List internal = StoragePaths.getStorageVolumes(CameraSettings2.context,
					false);
			if (internal == null || internal.size() == 0) {
				// No storage available
				return -1;
			}
			path = (String) internal.get(0);
		}

		File mPath = new File(path);
		if (mPath.exists()) {
			StatFs stat = new StatFs(mPath.getPath());
			// The long variants exist from API 18 on and avoid int overflow on large volumes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				long bytesAvailable = stat.getAvailableBlocksLong();
				long bytesPerBlock = stat.getBlockSizeLong();
				free = bytesPerBlock * bytesAvailable;
			} else {
				long bytesAvailable = stat.getAvailableBlocks();
				long bytesPerBlock = stat.getBlockSize();
				free = bytesPerBlock * bytesAvailable;
			}

		}

		// Free is -1 if the free space is unknown
		return free != -1 ? (int) (free / bytesPerShot) : -1;

	}

	/**
	 * "1", the default, means DCIM/Camera. "2" means the custom folder if it is valid, otherwise
	 * the default. Anything else means DCIM itself.
	 */
	public final StorageFile getStorageLocation() {

		StorageFile location = null;

		int defaultStorageLocation = Integer.parseInt(defaultPrefs.getString(
				"storage_location", "1"));

		switch (defaultStorageLocation) {
		case 0x01:
			// Public DIRECTORY_DCIM/Camera
			location = getDefaultStorage();
			break;
		case 0x02:
			// Custom folder set by the user
			location = getCustomStorageFolder().isValid() ? getCustomStorageFolder()
					: getDefaultStorage();
			break;
		default:
			// Public DIRECTORY_DCIM directly
			location = new StorageFile(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
			break;
		}

		return location;
	}

	/**
	 * Creates only the last folder level if it is missing, and the mkdir result is not checked.
	 */
	private static StorageFile getDefaultStorage() {
		File defaultDCIMPath = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				context.getString(R.string.STORAGE_LOCATION_DCIM_CAMERA_STRING));

		if (!defaultDCIMPath.isDirectory()) {
			defaultDCIMPath.mkdir();
		}

		return new StorageFile(defaultDCIMPath);
	}

	/**
	 * Selects the preview size to be used by the camera hardware object.
	 * 
	 * @param size
	 *            The desired preview size.
	 */
	public final void setPreviewSize(CameraSize size) {
		// The zoom ratios are re-read after the new preview size is written.
		int width = size.width;
		int height = size.height;
		CameraParameters params = camera.getParameters();
		params.setPreviewSize(width, height);
		camera.setParameters(params);
		if (zoomSupported) {
			// Reload the zoom ratios
			loadZoomRatios();
		}
	}

	/**
	 * Set rotation for still image output.
	 * 
	 * @param rotation
	 *            Device rotation in degrees
	 */
	public final void setRotation(int rotation) {
		// Negative angles are wrapped once, so -90 becomes 270, and angles other than 0, 90, 180
		// and 270 are ignored. The correction is skipped, and 0 used, when the user turned
		// rotation off or the model is in the rotation list.
		if (rotation < 0) {
			rotation += 360;
		}
		// Only 0, 90, 180 and 270 are applied
		if ((rotation != 0) && (rotation != 90) && (rotation != 180)
				&& (rotation != 270)) {
			return;
		}
		int rot;
		if (defaultPrefs.getBoolean("rotate_pictures", true)
				&& !isMotorolaRotationFix()) {
			rot = correctRotation(rotation);
		} else {
			rot = 0;
		}

		try {
			CameraParameters p = camera.getParameters();
			p.setRotation(rot); // Number of degrees to rotate the photograph
			// The rotation is written only in compat mode.
			if (CameraInterface.useCompatMode(context)) {
				camera.setParameters(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On these models setRotation sends 0 instead of a corrected angle.
	 */
	public static boolean isMotorolaRotationFix() {
		return isManufacturer("motorola")
				&& (isModel("xt1060") || isModel("xt1058")
						|| isModel("xt1053") || isModel("xt1056")
						|| isModel("xt1055") || isModel("xt1049"));
	}

	public final int correctRotation(int i) {
		String cor = defaultPrefs.getString(prefKey("rotation_correction"),
				defaultRotationCorrection());
		// An empty value falls back to the camera's default: "0" (none) on the back camera, "4" (flip
		// portrait only) otherwise. For example, "2" turns 0 into 270.
		if (cor.length() == 0) {
			cor = defaultRotationCorrection();
		}
		if (cor.equals("1")) {
			return normalizeAngle(i + 90);
		} else if (cor.equals("2")) {
			return normalizeAngle(i - 90);
		} else if (cor.equals("3")) {
			return normalizeAngle(i + 180);
		} else if (cor.equals("4")) {
			// Flip only portrait orientations
			if (i != 90 && i != 270) {
				return normalizeAngle(i);
			} else {
				return normalizeAngle(i + 180);
			}
		} else {
			return normalizeAngle(i);
		}
	}

	private static String defaultRotationCorrection() {
		return CameraInterface.isBackCameraChosen() ? "0" : "4";
	}

	/**
	 * Wraps by one turn only, so inputs must lie between -360 and 719.
	 */
	private static int normalizeAngle(int i) {
		if (i < 0) {
			i += 360;
		} else if (i >= 360) {
			i -= 360;
		}
		return i;
	}

	/**
	 * Display rotation 1 maps to -90 degrees, 2 to 90, and anything else to 0.
	 */
	public static int rotationToDegrees(int rotation) {
		switch (rotation) {
		case 1:
			return -90;

		case 2:
			return 90;

		case 0:
		default:
			return 0;
		}
	}

	/**
	 * The default comes from the model check, so the listed models pause between bracket shots
	 * unless the user changed it.
	 */
	public final boolean isBrkPause() {
		return defaultPrefs
				.getBoolean("brk_pause", isSamsungGalaxyS4());
	}

	/**
	 * The stored choice "1" gives 1000, and any other number gives 500.
	 */
	public final int getPauseDuration() {
		switch (Integer.valueOf(defaultPrefs.getString("pref_brk_pause_duration", "0"))) {
		case 1:
			return 1000;
		default:
			return 500;
		}
	}

	public final boolean isBrkRefocus() {
		return defaultPrefs.getBoolean("brk_refocus",false);
	}

	public static boolean isRawCapture() {
		return rawSupported;
	}

	/**
	 * Writes 1 or 0 to the raw capture key only when raw support was detected. Errors are logged.
	 */
	public static void setRawCapture(boolean rawCapture) {
		try {
			CameraParameters params = camera.getParameters();
			if (rawSupported) {
				params.set("camera2-raw-capture",rawCapture?1:0);
				camera.setParameters(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setRawCompression(boolean set) {
		try {
			CameraParameters params = camera.getParameters();
			if (rawSupported) {
				params.set("camera2-raw-compression",set?1:0);
				camera.setParameters(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key must be present whenever raw is supported, because its value is compared with "1".
	 */
	public static boolean isRawCaptureEnabled() {
		if (rawSupported) {
			return camera.getParameters().get("camera2-raw-capture").equals("1") ? true
					: false;
		} else {
			return false;
		}
	}

	public static void setRawFilename(String filename) {
		if (rawSupported) {
			CameraParameters params = camera.getParameters();
			params.set("camera2-raw-filename", filename);
			camera.setParameters(params);
		}
	}

	/**
	 * Sets the listener notified of the resolution in use.
	 * 
	 * @param resolutionListener
	 *            The resolution listener to be set.
	 */
	public final void setResolutionListener(
			IntPairListener resolutionListener) {
		// Replaces the listener and immediately pushes the size for the current mode.
		this.resolutionListener = resolutionListener;
		applyPreviewSize();
	}

	/**
	 * Each listener setter pushes the current state right away, so a new listener does not wait
	 * for the next change.
	 */
	public final void setAeListener(
			AeListener listener) {
		aeListener = listener;
		aeListener.onStateChanged(aeLocked);
	}

	public final void setAwbLockListener(
			AeLockListener listener) {
		awbLockListener = listener;
		awbLockListener.onStateChanged(awbLocked);
	}

	public final void setFocusLockListener(
			AutoFocusListener listener) {
		focusLockListener = listener;
		focusLockListener.onStateChanged(focusLocked);
	}

	/**
	 * Both flags are pushed at once, stabilization under its prefKey form.
	 */
	public final void setPrefsListener(
			StringFlagListener listener) {
		prefsListener = listener;
		prefsListener.onFlagChanged("burst_mode", burstMode);
		prefsListener.onFlagChanged(prefKey("image_stabilization"),
				imageStabilization);
	}

	/**
	 * Fires for defaultPrefs changes, including the index writes made by getImageResolution. An
	 * index of -1 is ignored, and the antibanding index is passed through to setAntibanding.
	 */
	@Override
	public final void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if (key.equals(prefKey("image_resolution"))) {
			// Apply the resolution just selected by the user
			int indexToTry = Integer.valueOf(sharedPreferences.getString(
					prefKey("image_resolution"),
					"-1"));
			if (indexToTry != -1) {
				List sizes = getPictureSizes();
				if (indexToTry >= 0
						&& indexToTry < sizes
								.size()) {
					applyResolution((CameraSize) sizes.get(indexToTry));
				}
			}
		}
		if (key.equals("antibanding")) {
			setAntibanding(Integer.valueOf(sharedPreferences.getString(
					"antibanding", "0")).intValue());
		}
	}

	/**
	 * The size caches are static, so finalizing any instance clears them for all instances.
	 * getPictureSizes and getLiveViewSizes rebuild them on next use.
	 */
	@Override
	public final void finalize() {
		cachedPictureSizes = null;
		cachedLiveViewSizes = null;

		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
