/*
 * Application entry point that initializes the Umeng SDK for a phone device type with a null third
 * argument, turns on its logging, and writes one error-level log line.
 */
package com.template.cytogether;

import android.app.Application;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(true);

        Log.e("TAG", "together" );
    }
}
