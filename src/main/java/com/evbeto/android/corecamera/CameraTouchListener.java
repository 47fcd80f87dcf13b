/*
 * Turns touches on the preview into camera gestures. Every event first goes to the camera's
 * gesture detector, and then the action picks one of three gestures: dragging the metering
 * rectangle, a manual-focus slider, or a two-finger pinch zoom. All gesture state lives in fields
 * on BaseCamera: the three flags, the start values, and the currentValueText and zoomDisplay
 * views. A gesture begins on DOWN or POINTER_DOWN, is updated on MOVE and is cleared on UP or
 * POINTER_UP. cancelSliderDrag ends a focus drag and puts back the zoom saved when that drag
 * began.
 */
package com.evbeto.android.corecamera;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

final class CameraTouchListener implements View.OnTouchListener {
    final BaseCamera camera;

    CameraTouchListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector sees every event before the switch. onTouch always returns true, so this
        // view keeps receiving the rest of each gesture.
        camera.gestureDetector.onTouchEvent(motionEvent);
        // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                camera.meterRectDragging = false;
                if (camera.settings.getMeteringMode() == CameraSettings2.PREF_METERING_MODE_AREAS) {
                    ImageView meterRectView = (ImageView) camera.findViewById(R.id.iMeterRect);
                    // Event coordinates are relative to the touched view, while the rectangle's
                    // bounds are relative to its parent, so the view's left and top are subtracted
                    // to compare them. The bounds are strict. With the view at left 0 and the
                    // rectangle spanning 100 to 200, x = 150 starts a drag but x = 100 does not.
                    if (((int) motionEvent.getX()) > meterRectView.getLeft() - view.getLeft() && ((int) motionEvent.getX()) < meterRectView.getRight() - view.getLeft() && ((int) motionEvent.getY()) > meterRectView.getTop() - view.getTop() && ((int) motionEvent.getY()) < meterRectView.getBottom() - view.getTop()) {
                        camera.meterRectDragging = true;
                    }
                }
                camera.sliderDragging = false;
                // The focus slider starts only in manual focus mode and only when the touch missed
                // the metering rectangle, so the two drags never run together.
                if (camera.settings.getFocusMode() == CameraSettings2.PREF_FOCUS_MODE_MANUAL && !camera.meterRectDragging) {
                    camera.sliderDragging = true;
                    camera.sliderStartValue = camera.settings.getFocusPosition();
                    camera.sliderStartCoordinate = isSliderVertical() ? motionEvent.getY() : motionEvent.getX();
                    // The zoom is saved before MF assist raises it to the maximum.
                    // cancelSliderDrag restores it, and a pinch that starts during the drag begins
                    // from it.
                    camera.savedZoomRatio = camera.settings.getZoomRatio();
                    if (camera.preferences.isMfAssistEnabled()) {
                        camera.settings.setZoomRatio(camera.settings.getMaxZoomRatio());
                    }
                    camera.overlay.setVerticalSliderVisible(true);
                    camera.overlay.setVerticalSliderPositionX((int) motionEvent.getX());
                    camera.overlay.setVerticalSliderPositionY((int) motionEvent.getY());
                    // The slider is half the preview height long. MOVE divides by the same length,
                    // so one full slider length of finger travel changes the focus position by
                    // 1.0.
                    camera.overlay.setVerticalSliderLength((int) (((float) camera.previewView.getHeight()) * 0.5f));
                    camera.overlay.setVerticalSliderImageTop(R.drawable.ic_far);
                    camera.overlay.setVerticalSliderImageBottom(R.drawable.ic_macro);
                    camera.overlay.setVerticalSliderPosition(camera.settings.getFocusPosition());
                    camera.overlay.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                camera.pinchZooming = false;
                // On ACTION_UP with AE locked, the lock indicator is animated before the reset below.
                if (camera.settings.isAeLocked()) {
                    View lockView = camera.findViewById(R.id.lFocusLock);
                    if (lockView != null) {
                        lockView.startAnimation(AnimationUtils.loadAnimation(camera.context, R.anim.aware));
                    }
                }
                // Runs on every UP, even without a focus drag, so the slider is always hidden when
                // the last finger lifts.
                cancelSliderDrag();
                camera.tapHandled = false;
                camera.meterRectDragging = false;
                break;
            // Lifting a second finger ends the pinch. Both readouts fade out and their fields are
            // nulled, so the next pinch looks them up and fades them in again.
            case MotionEvent.ACTION_POINTER_UP:
                camera.pinchZooming = false;
                if (camera.currentValueText != null) {
                    camera.currentValueText.setVisibility(View.GONE);
                    camera.currentValueText.startAnimation(AnimationUtils.loadAnimation(camera.context, R.anim.fade_out));
                    camera.currentValueText = null;
                }
                if (camera.zoomDisplay != null) {
                    camera.zoomDisplay.setVisibility(View.GONE);
                    camera.zoomDisplay.startAnimation(AnimationUtils.loadAnimation(camera.context, R.anim.fade_out));
                    camera.zoomDisplay = null;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (camera.pinchZooming) {
                    float newDistance = DisplayUtils.pinchDistance(motionEvent);
                    // Distances of 10 or less are ignored, which keeps the ratio away from
                    // near-zero values when the fingers almost touch.
                    if (newDistance > 10.0f) {
                        // The new zoom is the start zoom scaled by how far the fingers have
                        // spread. A pinch that starts at 200 px and 1.5x and reaches 300 px asks
                        // for 2.25x. The readouts below read back whatever ratio the settings
                        // actually kept.
                        camera.settings.setZoomRatio((newDistance / camera.pinchStartDistance) * camera.pinchStartZoomRatio);
                        if (camera.currentValueText != null) {
                            float zoomRatio = camera.settings.getZoomRatio();
                            float hzView = CameraSettings2.getHorizontalViewAngle();
                            float focalLength;
                            // 35mm-equivalent focal length derived from the horizontal view angle
                            if (hzView == 0.0f) {
                                focalLength = 0.0f;
                            } else {
                                float vertViewAngle = CameraSettings2.getVerticalViewAngle();
                                // The vertical angle cancels out, so the result is zoom × 18 /
                                // tan(h/2), and it is 0 when either angle is 0. For h = 60° at 2x:
                                // 18 / tan 30° ≈ 31.2, times 2 ≈ 62, shown as "62mm".
                                focalLength = vertViewAngle == 0.0f ? 0.0f
                                        : zoomRatio * (vertViewAngle * 36.0f / (float) (Math.tan(hzView / 360.0f * Math.PI) * 2.0d * vertViewAngle));
                            }
                            camera.currentValueText.setText(String.format("%dmm", Math.round(focalLength)));
                        }
                        if (camera.zoomDisplay != null) {
                            camera.zoomDisplay.setZoomFactor(camera.settings.getZoomRatio());
                            break;
                        }
                    }
                } else if (camera.meterRectDragging) {
                    // Moves the metering rectangle to the finger's current position.
                    camera.moveMeterRect((int) motionEvent.getX(), (int) motionEvent.getY(), false);
                    break;
                } else if (camera.sliderDragging) {
                    // Overlay mode 1 is set only if it isn't already current. cancelSliderDrag
                    // sets it back to 0.
                    if (camera.overlayMode != 1) {
                        camera.setOverlayMode(1, true);
                    }
                    // Finger travel toward the top or left raises the value. Starting at 0.3 with
                    // y = 800 on a 1000 px-high preview, moving to y = 600 gives 0.3 + 200/500 =
                    // 0.7.
                    float sliderValue = camera.sliderStartValue + ((camera.sliderStartCoordinate - (isSliderVertical() ? motionEvent.getY() : motionEvent.getX())) / (((float) camera.previewView.getHeight()) * 0.5f));
                    camera.setSliderValue(sliderValue);
                    // The slider shows the focus position that setSliderValue actually applied,
                    // not the raw computed value.
                    camera.overlay.setVerticalSliderPosition(camera.settings.getFocusPosition());
                    camera.overlay.invalidate();
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the two fingers are more than 10 px apart and zoom is
                // supported. Otherwise the second finger is ignored.
                camera.pinchStartDistance = DisplayUtils.pinchDistance(motionEvent);
                if (camera.pinchStartDistance > 10.0f && camera.settings.isZoomSupported()) {
                    if (camera.sliderDragging) {
                        // During a focus drag MF assist may have raised the zoom to its maximum,
                        // so the pinch starts from the zoom saved before the drag.
                        camera.pinchStartZoomRatio = camera.savedZoomRatio;
                    } else {
                        camera.pinchStartZoomRatio = camera.settings.getZoomRatio();
                    }
                    // The focus drag ends first, putting back the saved zoom, and only then does
                    // the pinch become active.
                    cancelSliderDrag();
                    camera.pinchZooming = true;
                    // The views are looked up only when not already held, so a third finger going
                    // down doesn't restart their fade-in.
                    if (camera.currentValueText == null) {
                        camera.currentValueText = (TextView) camera.findViewById(R.id.tDisplayCurrentValue);
                        if (camera.currentValueText != null) {
                            camera.currentValueText.setVisibility(View.VISIBLE);
                            camera.currentValueText.startAnimation(AnimationUtils.loadAnimation(camera.context, R.anim.fade_in));
                        }
                    }
                    if (camera.zoomDisplay == null) {
                        camera.zoomDisplay = (ZoomDisplay) camera.findViewById(R.id.zdZoomDisplay);
                        if (camera.zoomDisplay != null) {
                            camera.zoomDisplay.setFieldOfView(CameraSettings2.getHorizontalViewAngle());
                            camera.zoomDisplay.setSensorWidth(CameraSettings2.getVerticalViewAngle());
                            camera.zoomDisplay.setMaxZoomFactor(camera.settings.getMaxZoomRatio());
                            camera.zoomDisplay.setZoomFactor(camera.settings.getZoomRatio());
                            camera.zoomDisplay.setVisibility(View.VISIBLE);
                            camera.zoomDisplay.startAnimation(AnimationUtils.loadAnimation(camera.context, R.anim.fade_in));
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Screen orientations 0 and 3 drag the slider along Y. All other orientations drag it along X.
     */
    private boolean isSliderVertical() {
        return camera.screenOrientation == 0 || camera.screenOrientation == 3;
    }

    /**
     * Resetting the overlay mode and restoring the zoom happen only if a drag was running.
     * Clearing the flag and hiding the slider always happen.
     */
    private void cancelSliderDrag() {
        if (camera.sliderDragging) {
            camera.setOverlayMode(0, true);
            if (camera.preferences.isMfAssistEnabled()) {
                camera.settings.setZoomRatio(camera.savedZoomRatio);
            }
        }
        camera.sliderDragging = false;
        camera.overlay.setVerticalSliderVisible(false);
        camera.overlay.invalidate();
    }
}
