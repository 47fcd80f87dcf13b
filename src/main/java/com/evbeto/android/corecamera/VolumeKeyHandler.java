/*
 * Maps the hardware volume keys to one camera function chosen in the default shared preferences.
 * The function code and a reverse flag are read in the constructor and on each loadPreferences
 * call, so later preference changes apply only after that call. Some functions change
 * CameraSettings2 directly, while others send paired action codes to the primary handler. After a
 * press that acts, the secondary handler gets the function code; both default handlers can be
 * replaced through the setters.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class VolumeKeyHandler {

    /**
     * Public static and not final, so the preference keys read by loadPreferences can be
     * reassigned for every instance.
     */
    public static String volumeKeysFunctionKey = "volume_keys_function";
    public static String volumeKeysReverseKey = "volume_keys_reverse";

    /**
     * These codes match the parsed integer of the function preference; 0, the default, matches
     * none of them.
     */
    private static final int ZOOM = 1;
    private static final int EV = 2;
    private static final int ISO = 3;
    private static final int SHUTTER_SPEED = 4;
    private static final int APERTURE = 5;
    private static final int SCENE_MODE = 6;
    private static final int COLOR_EFFECT = 7;
    private static final int TIMER_MODE = 8;
    private static final int CONTINUOUS_MODE = 9;
    private static final int WHITE_BALANCE = 100;
    private static final int FOCUS_MODE = 101;
    private Context context;
    private CameraSettings2 controller;

    private int functionMode;
    private boolean reverseKeys;

    private VolumeActionHandler primaryHandler;
    private VolumeFunctionListener secondaryHandler;

    public VolumeKeyHandler(Context context, CameraSettings2 controller) {
        this.context = context;
        this.controller = controller;

        loadPreferences();

        primaryHandler = new DefaultVolumeActionHandler(this);
        secondaryHandler = new DefaultVolumeFunctionListener(this);

    }

    public final void setPrimaryHandler(VolumeActionHandler primaryHandler) {
        this.primaryHandler = primaryHandler;
    }

    public final void setSecondaryHandler(VolumeFunctionListener secondaryHandler) {
        this.secondaryHandler = secondaryHandler;
    }

    public final void loadPreferences() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Integer.parseInt throws NumberFormatException for a non-numeric value; a number with no
        // case below is accepted but makes every press do nothing.
        functionMode = Integer.parseInt(preferences.getString(volumeKeysFunctionKey, "0"));
        reverseKeys = preferences.getBoolean(volumeKeysReverseKey, false);

    }

    public final boolean isFunctionEnabled() {
        // True for any non-zero code, including ones the switch does not handle.
        return functionMode != 0;
    }

    public final void onVolumeUp() {
        handleVolumeKey(true);
    }

    public final void onVolumeDown() {
        handleVolumeKey(false);
    }

    private void handleVolumeKey(boolean isVolumeUp) {

        // With reversal on, volume down acts as up and volume up as down, for every function.
        if (reverseKeys) {
            isVolumeUp = !isVolumeUp;
        }

        switch (functionMode) {

            case ZOOM:
                if (isVolumeUp) {
                    // Action codes come in up and down pairs: 100/101 here, then 102/103, 104/105,
                    // 200/201 and 202/203, with the even code for up.
                    primaryHandler.onAction(100);
                } else {
                    primaryHandler.onAction(101);
                }
                secondaryHandler.onFunctionApplied(ZOOM);
                break;

            case EV:

                // EV changes only in exposure mode 0 or 3; in any other mode the press is ignored
                // and the secondary handler is not notified.
                if ((controller.getExposureMode() == 0) || (controller.getExposureMode() == 3)) {
                    if (isVolumeUp) {
                        // EV steps by one per press, passing true as the second argument to setEv;
                        // this method checks no range.
                        controller.setEv(controller.getEvValue() + 1, true);
                    } else {
                        controller.setEv(controller.getEvValue() - 1, true);
                    }
                    secondaryHandler.onFunctionApplied(EV);
                }
                break;

            case ISO:
                if (isVolumeUp) {
                    controller.stepIsoUp();
                } else {
                    controller.stepIsoDown();
                }
                secondaryHandler.onFunctionApplied(ISO);
                break;

            case SHUTTER_SPEED:
                if (isVolumeUp) {
                    controller.increaseShutterSpeed();
                } else {
                    controller.decreaseShutterSpeed();
                }
                secondaryHandler.onFunctionApplied(SHUTTER_SPEED);
                break;

            case APERTURE:
                if (isVolumeUp) {
                    // Aperture moves by 2 per press, with no bounds check in this method.
                    controller.setAperture(controller.getAperture() + 2);
                } else {
                    controller.setAperture(controller.getAperture() - 2);
                }
                secondaryHandler.onFunctionApplied(APERTURE);
                break;

            case SCENE_MODE:
                // The exposure mode (scene) steps by one. Bounds are left to setExposureMode.
                if (isVolumeUp) {
                    controller.setExposureMode(controller.getExposureMode() + 1);
                } else {
                    controller.setExposureMode(controller.getExposureMode() - 1);
                }
                secondaryHandler.onFunctionApplied(SCENE_MODE);
                break;

            case COLOR_EFFECT:
                if (isVolumeUp) {
                    // The color effect steps by one per press, with no bounds check in this
                    // method.
                    controller.setColorEffect(controller.getColorEffect() + 1);
                } else {
                    controller.setColorEffect(controller.getColorEffect() - 1);
                }
                secondaryHandler.onFunctionApplied(COLOR_EFFECT);
                break;

            case TIMER_MODE:

                if (isVolumeUp) {
                    primaryHandler.onAction(102);
                } else {
                    primaryHandler.onAction(103);
                }
                secondaryHandler.onFunctionApplied(TIMER_MODE);

                break;

            case CONTINUOUS_MODE:
                if (isVolumeUp) {
                    primaryHandler.onAction(104);
                } else {
                    primaryHandler.onAction(105);
                }
                secondaryHandler.onFunctionApplied(CONTINUOUS_MODE);
                break;

            case WHITE_BALANCE:

                if (isVolumeUp) {
                    primaryHandler.onAction(200);
                } else {
                    primaryHandler.onAction(201);
                }
                secondaryHandler.onFunctionApplied(WHITE_BALANCE);
                break;

            case FOCUS_MODE:

                if (isVolumeUp) {
                    primaryHandler.onAction(202);
                } else {
                    primaryHandler.onAction(203);
                }
                secondaryHandler.onFunctionApplied(FOCUS_MODE);
                break;
        }
    }


}
