package com.evbeto.android.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.ExposureNotifier;
import com.evbeto.android.camera.dialogs.ModeDialog;
import com.evbeto.android.camera.exposure.ExposureController;
import com.evbeto.android.camera.settings.CameraPreferences;
import com.evbeto.android.corecamera.BaseCamera;
import com.evbeto.android.corecamera.CameraOverlay;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.CaptureResult2;
import com.evbeto.android.corecamera.ShutterSoundPlayer;
import com.evbeto.android.corecamera.StopsDisplay;
import com.evbeto.android.corecamera.VolumeFunctionListener;
import com.evbeto.android.corecamera.events.CameraTypeEvent;
import com.evbeto.android.corecamera.events.UiStateEvent;
import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.evbeto.android.corecamera.popup.EvPopup;
import com.evbeto.android.corecamera.popup.FlashPopup;
import com.evbeto.android.corecamera.state.Counter;
import com.evbeto.android.corecamera.state.Toggle;
import com.evbeto.android.corecamera.ui.ExposureDisplay;
import com.evbeto.android.corecamera.ui.ExposureListener;
import com.evbeto.android.corecamera.ui.FocusRect;
import com.evbeto.android.corecamera.ui.ThumbnailController;
import com.evbeto.android.corecamera.utils.ListenerFactory;
import com.evbeto.android.corecamera.utils.MediaScanLauncher;
import com.evbeto.android.corecamera.utils.ToastCompat;

import de.greenrobot.event.EventBus;

/**
 * The camera screen: opens the camera, shows its preview and takes, develops and saves photos in
 * the shooting modes (single, self-timer, burst, bracketing, long exposure, intervalometer).
 */
public class Main extends BaseCamera implements View.OnClickListener, View.OnTouchListener, VolumeFunctionListener,
        ExposureListener, DialogInterface.OnClickListener {

    CameraController camera;
    CameraParameters savedParameters;
    ExposureController longExposure;
    CameraOverlay shutterView;
    ShutterSoundPlayer soundPlayer;
    View shutterButton;
    View captureOverlay;
    ValueStepper bracketing;
    PhotoDevelopQueue developQueue;
    PreferenceHelper preferenceHelper;
    OrientationListener orientationListener;
    CameraPreferences preferencesFragment;
    Uri outputUri;
    Uri lastPhotoUri;
    String nextPhotoName;
    EditText exposureTimeField;

    boolean imageCaptureIntent;
    boolean silentMode;
    boolean strobeFlash;
    boolean shutterHeld;
    boolean restartPending;
    boolean capturing;
    int savedRingerMode;
    int previewWidth;
    int previewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        imageCaptureIntent = MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction());
        if (imageCaptureIntent) {
            outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        previewView = findViewById(R.id.svPreview);
        overlay = (CameraOverlay) findViewById(R.id.coOverlay);
        shutterView = overlay;
        captureOverlay = findViewById(R.id.vCaptureOverlay);
        shutterButton = findViewById(R.id.cCapture);
        soundPlayer = shutterSound;
        preferenceHelper = new PreferenceHelper(this);
        developQueue = new PhotoDevelopQueue(this);
        developQueue.setCompletionCallback(new MainCaptureListener(this));
        developQueue.setResultListener(new FocusResultListener(this));
        developQueue.setFileListener(new ThumbnailCallback(this));
        orientationListener = new OrientationListener(this, this);
        for (int id : new int[] {R.id.cCapture, R.id.cPreferences, R.id.cWhiteBalance, R.id.cExposure,
                R.id.cFlash, R.id.cSwitchCamera, R.id.cGallery, R.id.cShootingMode, R.id.cSelfTest, R.id.cTapToShoot,
                R.id.cExposureMode, R.id.cIso, R.id.cMetering, R.id.cExposureTime}) {
            findViewById(id).setOnClickListener(this);
        }
        ((ExposureDisplay) findViewById(R.id.edExposureDisplay)).setExposureListener(this);
        shutterButton.setOnTouchListener(this);
        EventBus.getDefault().postSticky(new Counter());
        EventBus.getDefault().postSticky(new Toggle(true));
        if (EventBus.getDefault().getStickyEvent(CameraTypeEvent.class) == null) {
            EventBus.getDefault().postSticky(new CameraTypeEvent(8));
        }
        if (isValidatorReady()) {
            checkLicense();
        }
        // What's new: the changelog from this version on, once for each version.
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        String version = com.evbeto.android.corecamera.DisplayUtils.getVersionName(this);
        if (!version.equals(prefs.getString("changelog_version", ""))) {
            prefs.edit().putString("changelog_version", version).apply();
            new AlertDialog.Builder(this).setMessage(AppHelper.readChangelog(this)).setPositiveButton(R.string.ok, null).create().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
        orientationListener.enable();
        developQueue.register();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        orientationListener.disable();
        developQueue.unregister();
        EventBus.getDefault().unregister(this);
        releaseCamera();
        super.onPause();
    }

    /**
     * Applies the UI orientation, opens the back camera, or the front one when the camera type is
     * 9, and starts its preview at the size the viewfinder takes.
     */
    final void openCamera() {
        setRequestedOrientation(preferenceHelper.getUiOrientation() == UiOrientation.LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        camera = CameraInterface.isFrontCameraChosen() ? CameraInterface.openFront(this) : CameraInterface.open(this);
        if (camera == null) {
            ToastCompat.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        settings = new CameraSettings2(this, camera);
        settings.setPrefsListener(new SettingChangeHandler(this));
        // A restart keeps burst mode in the settings: the shooting mode and its button follow it.
        if (shootingMode == 2 && settings.isBurstMode()) {
            shootingMode = 4;
            ((TextView) findViewById(R.id.cShootingMode)).setText(R.string.burst);
        }
        if (camera instanceof ExposureNotifier) {
            ((ExposureNotifier) camera).setExposureListener(new ExposureMetadataListener(this));
        }
        attachCamera();
        volumeKeys.setPrimaryHandler(new CommandDispatcher(this));
        volumeKeys.setSecondaryHandler(this);
        camera.setPreviewDisplay(((android.view.SurfaceView) previewView).getHolder());
        previewWidth = CameraSettings2.getPreviewSize().width;
        previewHeight = CameraSettings2.getPreviewSize().height;
        setWidescreen(settings.isWidescreenViewfinder());
        camera.startPreview();
        updateSettingsPanel();
        refreshControls();
    }

    /** Saves the settings and releases the camera. */
    final void releaseCamera() {
        if (camera != null) {
            settings.saveSettings();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cCapture) {
            triggerShutter();
        } else if (id == R.id.cPreferences) {
            openPreferences(view);
        } else if (id == R.id.cWhiteBalance) {
            cycleSetting(true, false, false);
        } else if (id == R.id.cExposure) {
            new EvPopup(this, settings).setAdjustListener(new ActionListener(this)).setAnchorView(view)
                    .setPopupListener(ListenerFactory.createCameraListener()).showContent();
        } else if (id == R.id.cFlash) {
            new FlashPopup(this, settings).setFlashListener(new ActionListener(this)).setAnchorView(view)
                    .setPopupListener(ListenerFactory.createCameraListener()).showContent();
        } else if (id == R.id.cShootingMode) {
            switchCaptureMode(shootingMode == 2 ? 3 : shootingMode == 3 ? 4 : shootingMode == 4 ? 7 : 2);
            ((TextView) view).setText(shootingMode == 3 ? R.string.self_timer : shootingMode == 4 ? R.string.burst
                    : shootingMode == 7 ? R.string.intervalometer : R.string.single_shot);
        } else if (id == R.id.cTapToShoot) {
            settings.setTapToShoot(!settings.isTapToShoot());
            ToastCompat.makeText(this, settings.isTapToShoot() ? R.string.tap_to_shoot_enabled : R.string.tap_to_shoot_disabled, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.cExposureMode) {
            int mode = settings.getExposureMode();
            do {
                mode = (mode + 1) % 8;
            } while (!settings.isSceneSupported(mode));
            settings.setExposureMode(mode);
            new ModeSwitchListener(this).onSettingChanged();
        } else if (id == R.id.cIso) {
            // Auto, then the camera's presets from the lowest up, then auto again.
            if (settings.getMaxIso() == 0) {
                ToastCompat.makeText(this, R.string.iso_not_supported_message, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!settings.stepIsoUp()) {
                settings.setIso(settings.getIso() == -1 ? settings.getMinIso() : -1);
            }
            new ModeChangeListener(this).onSettingChanged();
        } else if (id == R.id.cMetering) {
            settings.setMeteringMode((settings.getMeteringMode() + 1) % 4);
            if (settings.getMeteringMode() == CameraSettings2.PREF_METERING_MODE_AREAS) {
                ToastCompat.makeText(this, R.string.touch_and_hold_the_metering_region, Toast.LENGTH_SHORT).show();
            }
            updateExposureControls();
        } else if (id == R.id.cExposureTime) {
            exposureTimeField = new EditText(this);
            exposureTimeField.setInputType(InputType.TYPE_CLASS_NUMBER);
            exposureTimeField.setText(String.valueOf(settings.getExposureTime() / 1000));
            new AlertDialog.Builder(this).setTitle(R.string.exposure_time_seconds).setView(exposureTimeField)
                    .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).show();
        } else if (id == R.id.cSwitchCamera) {
            CameraSwitchListener switcher = new CameraSwitchListener(this);
            if (CameraInterface.findFrontCameraId(this) == -1) {
                switcher.onFrontCameraMissing();
            } else {
                switcher.onSwitchCamera();
            }
        } else if (id == R.id.cSelfTest) {
            runOnUiThread(new SelfTestRunnable(this));
        } else if (id == R.id.cGallery && lastPhotoUri != null) {
            if (android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("interaction_always_use_external", false)) {
                openExternalGallery();
            } else {
                new ExternalAppClickListener(this).onClick(null, 0);
            }
        }
    }

    /** The exposure time dialog's OK: the seconds are kept in milliseconds, as far as an int holds them. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        double seconds = Double.parseDouble("0" + exposureTimeField.getText());
        if (seconds * 1000 > Integer.MAX_VALUE) {
            ToastCompat.makeText(this, R.string.cannot_set_such_a_long_exposure_time, Toast.LENGTH_LONG).show();
        } else {
            settings.setExposureTime((int) (seconds * 1000));
        }
    }

    /** The shutter-speed scale settled on a speed (shutter priority and manual modes). */
    @Override
    public void onExposureChanged(ShutterSpeedValue speed) {
        settings.setShutterSpeed(speed);
        updateInfoDisplay();
    }

    @Override
    public void onBackPressed() {
        if (preferencesFragment != null) {
            preferencesFragment.runWithReveal(new RemoveFragmentRunnable(this, preferencesFragment));
        } else {
            super.onBackPressed();
        }
    }

    /** Opens the preference screen on the tab last used, revealed from the pressed button. */
    final void openPreferences(View button) {
        preferencesFragment = new CameraPreferences();
        Bundle arguments = new Bundle();
        arguments.putInt("cx", button.getLeft() + button.getWidth() / 2);
        arguments.putInt("cy", button.getTop() + button.getHeight() / 2);
        arguments.putInt("initialTab", preferenceHelper.getLastTab());
        preferencesFragment.setArguments(arguments);
        setControlsVisibility(1, true);
        getFragmentManager().beginTransaction().add(R.id.lPreferences, preferencesFragment).commit();
    }

    /**
     * The preference screen was closed: its tab is kept for the next time and its changes are
     * applied by reopening the camera, once a running capture has ended.
     */
    final void onFragmentRemoved() {
        preferenceHelper.setLastTab(preferencesFragment.getCurrentTab());
        preferencesFragment = null;
        shutterSound.loadPreferences(android.preference.PreferenceManager.getDefaultSharedPreferences(this));
        restartPending = true;
        new ResumeListener(this).onSettingChanged();
        setControlsVisibility(0, true);
    }

    // Shutter and capture

    /**
     * The shutter control: during an intervalometer run or a long exposure it stops it; while a
     * shot is taken or the self-timer counts down (busy) it does nothing. Else, in self-timer mode
     * it starts the countdown, in intervalometer mode it asks for the run, else the capture.
     */
    final void triggerShutter() {
        if (longExposure != null || SequenceController.getInstance().isRunning()) {
            stopCapture();
            return;
        }
        if (capturing || tapBlocked) {
            return;
        }
        if (settings.getRemainingShots() == 0) {
            ToastCompat.makeText(this, R.string.error_not_enough_storage_message, Toast.LENGTH_LONG).show();
            return;
        }
        if (shootingMode == 3) {
            setBusyState(1, true);
            new CountdownTimer(this, 5000).start();
        } else if (shootingMode == 7) {
            SequenceController sequence = SequenceController.getInstance();
            ModeDialog dialog = new ModeDialog(this, sequence, new ModeChangeHandler(this, sequence));
            sequence.setCallback(new DialogModeChangeHandler(this, dialog, sequence));
            dialog.show();
        } else {
            startCapture();
        }
    }

    /** Starts the capture of the shooting mode: long exposure, bracketing or a single shot. */
    final void startCapture() {
        if (settings.getExposureMode() == CameraSettings2.PREF_EXPOSURE_MODE_FRAME_BY_FRAME) {
            capturing = true;
            setControlsVisibility(3, true);
            savedParameters = camera.getParameters();
            LongExposureController frames = new LongExposureController(this);
            if (longExposure != null) {
                camera.setPreviewCallbackWithBuffer(frames);
                // The first buffer of the buffered preview callback, one NV21 frame; each frame
                // gives its buffer back.
                CameraSize size = CameraSettings2.getPreviewSize();
                camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
            }
            return;
        }
        if (settings.isBracketing()) {
            bracketing = new ValueStepper(settings);
            bracketing.stepNext();
        }
        if (settings.isFocusBeforeCapture()) {
            ((FocusRect) findViewById(R.id.iFocusRect)).startFocus(previewView.getWidth() / 2, previewView.getHeight() / 2);
            camera.autoFocus(new TapFocusListener(this, true));
        } else {
            takePicture();
        }
    }

    /**
     * The next step of a bracket: refocused first when the preferences ask, taken after the pause
     * they set.
     */
    final void takeNextBracketShot() {
        if (settings.isBrkRefocus()) {
            camera.autoFocus(new TapFocusListener(this, false));
        }
        new Handler().postDelayed(new MainCleanupRunnable(this), settings.isBrkPause() ? settings.getPauseDuration() : 0);
    }

    /** The focus before a shot failed: the photo is not taken, unless the user lets it be. */
    final void showFocusFailure() {
        new AlertDialog.Builder(this).setMessage(R.string.photo_not_taken_focus_failure_message)
                .setPositiveButton(R.string.take_photos_although_focus_fails, new FocusFailureListener(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Stops a running capture: the intervalometer, a long exposure (which ends now with the frames
     * it has) or a held burst.
     */
    final void stopCapture() {
        shutterHeld = false;
        if (SequenceController.getInstance().isRunning()) {
            SequenceController.getInstance().requestStop();
        }
        if (longExposure != null) {
            longExposure.stop();
            longExposure.listener.onExposureComplete();
        }
    }

    /** Takes one picture; the camera calls back MuteShutterListener and PictureDataHandler. */
    final void takePicture() {
        if (camera == null) {
            return;
        }
        capturing = true;
        shutterButton.setEnabled(false);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedRingerMode = audioManager.getRingerMode();
        if (silentMode || !shutterSound.isSoundEnabled()) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        settings.setRotation(Math.round(settings.getOrientation() / 90f) % 4 * 90);
        applyRawCapture();
        camera.takePicture(new MuteShutterListener(this), new PictureDataHandler(this));
    }

    /**
     * Once the licence check confirmed pro, RAW capture follows raw_capture or the DNG file format,
     * and the RAW file is named after the coming photo, with the DNG extension.
     */
    final void applyRawCapture() {
        if (!com.evbeto.android.corecamera.DisplayUtils.isProUnlocked(this)) {
            return;
        }
        boolean raw = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("raw_capture", false)
                || settings.getFileFormat() == CameraSettings2.PREF_FILE_FORMAT_DNG;
        CameraSettings2.setRawCapture(raw);
        if (raw) {
            nextPhotoName = nextFileName();
            CameraSettings2.setRawFilename(settings.getStorageLocation().createChild("image/x-adobe-dng",
                    nextPhotoName.substring(0, nextPhotoName.length() - 4) + ".DNG").getPath());
        }
    }

    final void onCaptureFinished() {
        capturing = false;
    }

    final boolean isCaptureDone() {
        return !capturing && developQueue.getPendingCount() == 0;
    }

    final Main getCaptureState() {
        return this;
    }

    /** Cancels the autofocus that the shot used. */
    final void restoreAfterCapture() {
        camera.cancelAutoFocus();
    }

    final void showShotEnd() {
        captureOverlay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shot_end));
    }

    final void endBracketing() {
        bracketing = null;
    }

    /** Saves a photo taken with the shutter sound muted. */
    final void saveSilentPhoto(byte[] data) {
        savePhoto(data, imageCaptureIntent);
    }

    /**
     * Hands the JPEG to the develop queue with the file name, folder and encoding settings.
     */
    final void savePhoto(byte[] data, boolean returnToCaller) {
        StorageFile folder = settings.getStorageLocation();
        if (folder == null || !folder.exists()) {
            AppHelper.showStorageError(this);
            return;
        }
        PhotoJob job = new PhotoJob();
        job.fileName = nextPhotoName != null ? nextPhotoName : nextFileName();
        nextPhotoName = null;
        job.folder = folder.getUri().toString();
        // A capture intent with an output Uri gets the photo written there.
        if (returnToCaller && outputUri != null) {
            job.folder = outputUri.toString();
            job.useDocumentUri = true;
        }
        job.jpegData = data;
        job.imageType = 0;
        job.quality = settings.getJpegQuality();
        job.xmpMode = preferenceHelper.getMetadataMode();
        job.reviewSeconds = returnToCaller ? -1 : settings.getImageReviewTime();
        // Embed metadata off (0) keeps the camera's bytes; on (1) rewrites the EXIF losslessly.
        job.exifMode = settings.getEmbedMetadata() == 0 ? 2 : 1;
        job.rotation = camera.getParameters().getInt("rotation");
        developQueue.enqueue(job);
    }

    /** The next photo's file name by the numbering rules; the counter steps once. */
    final String nextFileName() {
        // Numbering 1 names the photo by the custom pattern, whose counter tags step the counter;
        // otherwise by the prefix and the counter, stepped here.
        if (settings.getPhotoNumbering() == 1) {
            return settings.buildFilename() + (settings.isLowercaseExtension() ? ".jpg" : ".JPG");
        }
        String name = settings.getPhotoPrefix() + String.format("%04d", settings.getCounter()) + ".JPG";
        settings.incrementCounter();
        return name;
    }

    /** Saves the stacked frames of a long exposure as a photo. */
    final void saveLongExposure(byte[] data) {
        PhotoJob job = new PhotoJob();
        job.fileName = nextFileName();
        job.folder = settings.getStorageLocation().getUri().toString();
        job.pixelData = data;
        job.mode = 1;
        job.imageType = 0;
        job.quality = settings.getJpegQuality();
        job.frameRate = settings.getExposureTime();
        job.width = CameraSettings2.getPreviewSize().width;
        job.height = CameraSettings2.getPreviewSize().height;
        developQueue.enqueue(job);
    }

    final void setBusyState(int state, boolean animate) {
        tapBlocked = state != 0;
        setControlsVisibility(state == 0 ? 0 : 3, animate);
    }

    final void setTestState(int state, boolean animate) {
        setBusyState(state, animate);
    }

    @Override
    public void setControlsVisibility(int mode, boolean animate) {
        runOnUiThread(new ControlsVisibilityRunnable(this, mode, animate));
    }

    /**
     * Sets the preview size while the preview is stopped: the camera's own or, for a widescreen
     * viewfinder, the largest of the shape nearest the screen's.
     */
    final void setWidescreen(boolean widescreen) {
        if (widescreen) {
            DisplayMetrics screen = getResources().getDisplayMetrics();
            float shape = (float) Math.max(screen.widthPixels, screen.heightPixels) / Math.min(screen.widthPixels, screen.heightPixels);
            for (Object item : camera.getParameters().getSupportedPreviewSizes()) {
                CameraSize size = (CameraSize) item;
                float nearer = Math.abs(shape - (float) size.width / size.height) - Math.abs(shape - (float) previewWidth / previewHeight);
                if (nearer < -0.01f || nearer < 0.01f && size.width * size.height > previewWidth * previewHeight) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                }
            }
        }
        runOnUiThread(new PreviewRefreshRunnable(this));
        settings.applyPreviewSize();
    }

    final void applyPendingRestart() {
        restartPending = false;
        releaseCamera();
        openCamera();
    }

    final void applyPendingSettings() {
        if (restartPending && !capturing) {
            applyPendingRestart();
        }
    }

    final void applyCurrentSettings() {
        settings.saveSettings();
    }

    final void applyAutoIso() {
        settings.setExposureMode(CameraSettings2.PREF_EXPOSURE_MODE_AUTO);
    }

    /** Steps the white balance (or, with focus, the focus mode) forward or back. */
    final boolean cycleSetting(boolean forward, boolean focus, boolean quiet) {
        boolean changed;
        if (focus) {
            int mode = settings.getFocusMode();
            do {
                mode = (mode + (forward ? 1 : 6)) % 7;
            } while (mode != settings.getFocusMode() && !settings.isFocusModeSupported(mode));
            changed = settings.setFocusMode(mode);
            updateFocusControls();
        } else {
            changed = forward ? settings.selectNextWhiteBalance() : settings.selectPreviousWhiteBalance();
            if (!changed) {
                // After the last one, the white balance goes on from auto.
                settings.setWhiteBalance("auto");
            }
        }
        if (!quiet) {
            ToastCompat.makeText(this, focus ? String.valueOf(settings.getFocusMode()) : settings.getWhiteBalance(), Toast.LENGTH_SHORT).show();
        }
        updateInfoDisplay();
        return changed;
    }

    // Screen updates

    final void setExposureResult(CaptureResult2 result) {
        onCaptureResult(result);
    }

    final void onCaptureResult(CaptureResult2 result) {
        TextView info = (TextView) findViewById(R.id.tInfo);
        info.setVisibility(settings.shouldShowParameters() ? View.VISIBLE : View.GONE);
        // ISO -1 is auto; an aperture of 0 or less and -1 remaining shots are unknown.
        int shots = settings.getRemainingShots();
        info.setText(String.format("ISO %s  %s  f/%s  EV %+.1f  [%s]",
                result.getIso() == -1 ? getString(R.string.auto) : String.valueOf(result.getIso()),
                result.getShutterSpeed() > 0 ? new ShutterSpeedValue(1 / result.getShutterSpeed(), null).formatValue() : "-",
                result.getAperture() > 0 ? String.format("%.1f", result.getAperture()) : "-",
                settings.getEvValue() * settings.getEvStep(), shots == -1 ? "-" : String.valueOf(shots)));
    }

    final void updateInfoDisplay() {
        ((TextView) findViewById(R.id.cIso)).setText("ISO " + (settings.getIso() == -1 ? getString(R.string.auto) : settings.getIso()));
        onCaptureResult(new CaptureResult2(0, settings.getIso(),
                settings.getShutterSpeed() == null ? -1.0 : 1.0 / settings.getShutterSpeed().value,
                CameraSettings2.getAperture()));
    }

    /** A volume key changed a setting: the panel shows it. */
    @Override
    public void onFunctionApplied(int function) {
        updateSettingsPanel();
    }

    final void updateExposureControls() {
        StopsDisplay stops = (StopsDisplay) findViewById(R.id.sdStopsDisplay);
        stops.setMinStop(settings.getMinEv());
        stops.setMaxStop(settings.getMaxEv());
        stops.setStepSize(settings.getEvStep());
        stops.setCurrentStop(settings.getEvValue());
        stops.setBracketCount(settings.getBracketShots());
        stops.setBracketStep(settings.getBracketStopIndex());
        stops.invalidate();
        int mode = settings.getExposureMode();
        ((TextView) findViewById(R.id.cExposureMode)).setText(getResources().getStringArray(R.array.exposure_mode_names)[mode]);
        ((TextView) findViewById(R.id.cMetering)).setText(
                getResources().getStringArray(R.array.metering_mode_names)[settings.getMeteringMode()]);
        com.evbeto.android.corecamera.DisplayUtils.setVisible(findViewById(R.id.cExposureTime),
                mode == CameraSettings2.PREF_EXPOSURE_MODE_FRAME_BY_FRAME);
        // The shutter-speed scale shows in shutter priority and manual modes, filled as it appears.
        ExposureDisplay shutterSpeeds = (ExposureDisplay) findViewById(R.id.edExposureDisplay);
        boolean shown = mode == CameraSettings2.PREF_EXPOSURE_MODE_SHUTTER_PRIORITY || mode == CameraSettings2.PREF_EXPOSURE_MODE_MANUAL;
        if (shown && shutterSpeeds.getVisibility() != View.VISIBLE) {
            shutterSpeeds.setShutterSpeeds(settings.getShutterSpeedTable());
        }
        com.evbeto.android.corecamera.DisplayUtils.setVisible(shutterSpeeds, shown);
    }

    final void updateFlashControls() {
        findViewById(R.id.cFlash).setActivated(settings.getFlashMode() != 3);
    }

    final void updateFocusControls() {
        refreshIndicators();
    }

    final void updateManualControls() {
        updateExposureControls();
    }

    final void updateSettingsPanel() {
        updateExposureControls();
        updateFlashControls();
        updateInfoDisplay();
    }

    final void refreshControls() {
        shutterButton.setEnabled(!capturing);
        refreshIndicators();
    }

    final void refreshIndicators() {
        com.evbeto.android.corecamera.DisplayUtils.setVisible(findViewById(R.id.iBurstMode), settings.isBurstMode());
        com.evbeto.android.corecamera.DisplayUtils.setVisible(findViewById(R.id.lFocusLock), settings.isAeLocked());
        com.evbeto.android.corecamera.DisplayUtils.setVisible(findViewById(R.id.lAutoWhiteBalanceLock), settings.isAwbLocked());
    }

    final ThumbnailController getThumbnailController() {
        return (ThumbnailController) findViewById(R.id.cGallery);
    }

    final CameraSettings2 getCameraSettings() {
        return settings;
    }

    public final CameraSettings2 getCameraController() {
        return settings;
    }

    /** Opens the last photo in an outside viewer; ViewerErrorListener tells when there is none. */
    final void openExternalGallery() {
        new MediaScanLauncher(this, lastPhotoUri).open(new ViewerErrorListener(this));
    }

    // Input

    /** The shutter pressed in burst mode: the shots start at once and go on while it is held. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!settings.isBurstMode() || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        shutterHeld = true;
        triggerShutter();
        return true;
    }

    /** The shutter is disabled while it shoots, so its release is seen here. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            shutterHeld = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void handleTap(MotionEvent event) {
        if (settings.isTapToShoot()) {
            triggerShutter();
        } else {
            settings.updateTouchFocus((int) event.getX(), (int) event.getY(), previewView.getWidth() / 8,
                    previewView.getHeight() / 8, previewView.getWidth(), previewView.getHeight());
            ((FocusRect) findViewById(R.id.iFocusRect)).startFocus((int) event.getX(), (int) event.getY());
            camera.autoFocus(new TapFocusListener(this, false));
        }
    }

    @Override
    protected void onSwipe(boolean forward) {
        cycleSetting(forward, false, false);
    }

    /** A popup shows (3: the controls are dimmed) or was dismissed (0: they show again). */
    public void onEvent(UiStateEvent event) {
        setControlsVisibility(event.value, true);
    }

    /** Switches the shooting mode through the camera mode listener (2 single, 3 timer, 4 burst, 7 interval). */
    final void switchCaptureMode(int mode) {
        cameraModeListener.onCameraModeChanged(mode);
    }

    /** The device was turned: the popups read the rotation from the sticky Counter. */
    final void onDeviceOrientation(int orientation) {
        if (orientation == -1 || settings == null) {
            return;
        }
        settings.setOrientation(orientation);
        Counter counter = new Counter();
        // The popups take 1 and 2 for the two portrait holds (90 and 270) and 0 otherwise.
        int quarter = ((orientation + 45) / 90) % 4;
        counter.rotation = quarter == 3 ? 2 : quarter % 2;
        EventBus.getDefault().postSticky(counter);
    }

    /** The self-test entry of the menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.execute_self_test);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        runOnUiThread(new SelfTestRunnable(this));
        return true;
    }

    final void onSelfTestDialogFailed() {
        ToastCompat.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }

    // Intervalometer

    /** A step of the intervalometer: while the sequence runs, one capture. */
    final void setSequenceRunning(boolean running) {
        if (running) {
            startCapture();
        }
        updateSequenceControls();
    }

    final void updateSequenceControls() {
        ((TextView) shutterButton).setText(SequenceController.getInstance().isRunning() ? R.string.intervalometer_stop : R.string.shoot);
    }

    final void pauseSequence() {
        updateSequenceControls();
    }

    final void resumeSequence(float delay) {
        updateSequenceControls();
    }

    /** A deferred action posted after a setting change: applies the pending restart. */
    final void runDeferredAction() {
        applyPendingSettings();
    }

    /** One step of a self-test: a picture. */
    final void runTestStep() {
        takePicture();
    }
}
