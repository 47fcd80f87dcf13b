package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's configuration entry point. Nothing is collected or sent: the
 * calls do nothing.
 */
public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
