package com.evbeto.android.corecamera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.corecamera.events.CameraTypeEvent;
import com.evbeto.android.corecamera.utils.ToastCompat;
import com.evbeto.android.corecamera.validation.StandardValidatedActivity;

import de.greenrobot.event.EventBus;

/**
 * The viewfinder activity: touch and gesture input on the preview (metering, focus, zoom, manual
 * focus slider, AE/AWB lock), the overlay, the shutter sounds, the volume keys and the shooting
 * modes. The subclass opens the camera and sets settings, overlay and previewView.
 */
public abstract class BaseCamera extends StandardValidatedActivity {

    public CameraSettings2 settings;
    public CameraOverlay overlay;
    public View previewView;
    public ShutterSoundPlayer shutterSound;
    public VolumeKeyHandler volumeKeys;
    public OnCameraModeChangedListener cameraModeListener = new CameraModeListener(this);

    CameraPreferences preferences;
    GestureDetector gestureDetector;
    ZoomDisplay zoomDisplay;
    TextView currentValueText;

    int histogramFrameLength;
    int overlayMode;
    int screenOrientation;
    /** 2 is the single-shot default, 3 the self-timer, 4 burst and 7 the intervalometer. */
    public int shootingMode = 2;
    public boolean tapBlocked;

    boolean meterRectDragging;
    boolean sliderDragging;
    boolean pinchZooming;
    boolean tapHandled;
    boolean touchMeteringActive;

    float sliderStartValue;
    float sliderStartCoordinate;
    float savedZoomRatio;
    float pinchStartDistance;
    float pinchStartZoomRatio;
    /** Until this uptime a back press leaves, with the double back mechanism on. */
    long backExitDeadline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new CameraPreferences(this);
        gestureDetector = new GestureDetector(this, new CameraGestureListener(this));
        shutterSound = new ShutterSoundPlayer(this);
        screenOrientation = getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Joins the input listeners to the open camera's settings and the preview view.
     */
    protected void attachCamera() {
        previewView.setOnTouchListener(new CameraTouchListener(this));
        settings.setCameraListener(new FaceDetectionListener(this));
        settings.setAeListener(new FocusLockListener(this));
        settings.setAwbLockListener(new AutoWhiteBalanceLockListener(this));
        volumeKeys = new VolumeKeyHandler(this, settings);
        if (settings.showHistogram()) {
            CameraSettings2.getCamera().setPreviewCallback(new HistogramListener(this));
        } else {
            HistogramDisplay histogram = (HistogramDisplay) findViewById(R.id.hdHistogramDisplay);
            histogram.stopRendering();
            histogram.setVisibility(View.GONE);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        overlay.setGrid(Integer.parseInt(prefs.getString(CameraOverlay.GRID_PREFERENCES_KEY, CameraOverlay.GRID_PREFERENCES_DEFAULT)));
        overlay.setGridThickness(Integer.parseInt(prefs.getString(CameraOverlay.GRID_THICKNESS_KEY, CameraOverlay.GRID_THICKNESS_DEFAULT)));
        overlay.setCropGuides(Integer.parseInt(prefs.getString(CameraOverlay.CROPGUIDES_PREFERENCES_KEY, CameraOverlay.CROPGUIDES_PREFERENCES_DEFAULT)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && volumeKeys != null && volumeKeys.isFunctionEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                volumeKeys.onVolumeUp();
            } else {
                volumeKeys.onVolumeDown();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** With the double back mechanism on, a back press tells to press again; a second one within two seconds leaves. */
    @Override
    public void onBackPressed() {
        if (preferences.isDoubleBackEnabled() && SystemClock.uptimeMillis() > backExitDeadline) {
            backExitDeadline = SystemClock.uptimeMillis() + 2000;
            ToastCompat.makeText(this, R.string.double_back_key_message, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows or hides the controls: 0 shows all, 1 hides them (see the subclass).
     */
    public abstract void setControlsVisibility(int mode, boolean animate);

    /** A tap on the preview: shoots when tap-to-shoot is on, else focuses there. */
    protected abstract void handleTap(MotionEvent event);

    /** A swipe on the preview, forward or backward. */
    protected abstract void onSwipe(boolean forward);

    final boolean isTapBlocked() {
        return tapBlocked;
    }

    final int getShootingMode() {
        return shootingMode;
    }

    /** Meters around a point of the preview view. */
    final void setMeteringPoint(int x, int y, boolean animate) {
        moveMeterRect(x, y, animate);
    }

    /** Moves the metering rectangle's view to a point of the preview and meters there. */
    final void moveMeterRect(int x, int y, boolean animate) {
        View meterRect = findViewById(R.id.iMeterRect);
        meterRect.setVisibility(View.VISIBLE);
        // Placed by its margins: the touch listener finds it by its left and top.
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) meterRect.getLayoutParams();
        place.leftMargin = previewView.getLeft() + x - meterRect.getWidth() / 2;
        place.topMargin = previewView.getTop() + y - meterRect.getHeight() / 2;
        meterRect.setLayoutParams(place);
        CameraSize size = CameraSettings2.getPreviewSize();
        settings.setMeteringArea(x * size.width / previewView.getWidth(), y * size.height / previewView.getHeight(),
                size.width / 4, size.height / 4);
    }

    final void setOverlayMode(int mode, boolean animate) {
        overlayMode = mode;
        setControlsVisibility(mode, animate);
    }

    /** The manual-focus slider: a lens position from 0 to 1. */
    final void setSliderValue(float value) {
        settings.setFocusPosition(Math.max(0f, Math.min(1f, value)));
    }

    final void restoreDefaultMode() {
        shootingMode = 2;
        settings.setBurstMode(false);
    }

    final void enterTimerMode() {
        shootingMode = 3;
    }

    final void enterBurstMode() {
        shootingMode = 4;
        settings.setBurstMode(true);
    }

    final void enterIntervalMode() {
        shootingMode = 7;
    }

    /** Called before another activity is started from the viewfinder. */
    public final void prepareForActivityLaunch() {
        setControlsVisibility(1, true);
    }

    /**
     * Restarts the given activity on another camera type (8 back, 9 front): the type is posted
     * sticky, where CameraInterface reads it when the camera is opened again.
     */
    public final void restartWithCamera(Class<?> activityClass, int cameraType) {
        EventBus.getDefault().postSticky(new CameraTypeEvent(cameraType));
        finish();
        startActivity(new Intent(this, activityClass).putExtras(getIntent()));
    }

    /* Hooks on each recognised gesture; the viewfinder itself needs no more than the gesture. */

    static void notifyLongPress() {
    }

    static void notifyDoubleTap() {
    }

    static void notifyTap() {
    }

    static void notifyTapConfirmed() {
    }
}
