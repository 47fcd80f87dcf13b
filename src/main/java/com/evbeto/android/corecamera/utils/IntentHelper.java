/*
 * Static helpers for launching activities. One copies the current camera settings into an intent
 * as extras; the other starts an intent with a fade transition.
 */
package com.evbeto.android.corecamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evbeto.android.corecamera.BaseCamera;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.R;

public final class IntentHelper {

    /**
     * Writes six settings under fixed key strings and returns the same intent so calls can be
     * chained. The receiving side must read these exact keys.
     */
    public static Intent putCameraExtras(Intent intent, CameraSettings2 params) {
        intent.putExtra("com.evbeto.android.corecamera.exposureCompensation", params.getEvValue());
        intent.putExtra("com.evbeto.android.corecamera.iso", params.getIso());
        intent.putExtra("com.evbeto.android.corecamera.meteringMode", params.getMeteringMode());
        intent.putExtra("com.evbeto.android.corecamera.focusMode", params.getFocusMode());
        intent.putExtra("com.evbeto.android.corecamera.whiteBalance", params.getWhiteBalance());
        intent.putExtra("com.evbeto.android.corecamera.flashMode", params.getFlashMode());
        return intent;
    }

    public static void startActivityWithTransition(Context context, Intent intent) {

        // A BaseCamera context gets a chance to prepare before another activity covers it.
        if (context instanceof BaseCamera) {
            ((BaseCamera) context).prepareForActivityLaunch();
        }

        context.startActivity(intent);

        // overridePendingTransition takes effect when called right after startActivity, and only
        // an Activity has it. A non-Activity context therefore starts the intent without the fade.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
