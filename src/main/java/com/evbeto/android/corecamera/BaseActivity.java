package com.evbeto.android.corecamera;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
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
        // Automatic (empty) brings the system's language back.
        Locale locale = language.length() > 0 ? LocaleUtils.parseLocale(language) : Resources.getSystem().getConfiguration().locale;
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }
}
