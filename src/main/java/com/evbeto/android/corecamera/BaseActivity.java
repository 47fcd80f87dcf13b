package com.evbeto.android.corecamera;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evbeto.android.corecamera.utils.LocaleUtils;

import java.util.Locale;

/**
 * Base of the app's activities: applies the language chosen in the preferences ("language", empty
 * for the system's) before the content is created.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
        if (language.length() > 0) {
            Locale locale = LocaleUtils.parseLocale(language);
            Locale.setDefault(locale);
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
    }
}
