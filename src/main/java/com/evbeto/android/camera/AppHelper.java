/*
 * Gathers static helpers for the camera screen. They show a storage error toast, open the help,
 * about and app-store screens, and read the changelog for the running version from the app assets.
 * They also build the locale lists for a language picker from a fixed set of locale codes. The
 * name and code arrays are built the same way from the same sorted list, so index 0 is the
 * automatic choice in both, and from index 1 on a name and a code at the same index belong to the
 * same locale.
 */
package com.evbeto.android.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evbeto.android.camera.dialogs.About;
import com.evbeto.android.camera.help.HelpDialog;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.utils.LocaleUtils;
import com.evbeto.android.corecamera.utils.ToastCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class AppHelper {
    /**
     * Locale codes offered in the language picker. Each code is parsed into a Locale and sorted
     * before use, so the order here does not matter.
     */
    private final static String LANGUAGES[] = new String[]{
            "be",
            "bg",
            "ca",
            "cs",
            "da",
            "de",
            "el_GR",
            "es",
            "et_EE",
            "en",
            "fi",
            "fr",
            "gl",
            "hu",
            "id",
            "it",
            "ja",
            "he",
            "ko",
            "nl",
            "nl_BE",
            "pl",
            "pt_BR",
            "pt_PT",
            "ro",
            "ru",
            "sk_SK",
            "sl",
            "sr",
            "sr_RS",
            "sv",
            "tr",
            "uk",
            "zh_CN",
            "zh_HK",
            "zh_TW"
    };
    public static void showStorageError(Context context) {
        ToastCompat.makeText(context, context.getString(R.string.error_storage_media_not_present),
                Toast.LENGTH_SHORT).show();
    }

    public static void openHelp(Context context) {
        context.startActivity(new Intent(context, HelpDialog.class));
    }

    public static void openAbout(Activity activity) {
        activity.startActivity(new Intent(activity, About.class));
    }

    /**
     * Returns the changelog text from the current version's heading line to the end of the file,
     * with each line ending in a newline. It returns an empty string if no line equals the heading
     * or the asset cannot be read. If reading fails partway, the lines collected so far are
     * returned.
     */
    public static String readChangelog(Context context) {
        String changelog = "";

        // The heading is the version name followed by a colon; with version name 2.1 the line must
        // be exactly "2.1:" to match.
        final String key = String.format("%s:", DisplayUtils.getVersionName(context));
        try {
            // Spanish changelog for Spanish locales, English otherwise
            boolean isSpanish = Locale.getDefault().getLanguage().startsWith("es");
            String lang = "en";
            if (isSpanish) lang = "es";

            // Read the ChangeLog of the given language, starting at the current version
            InputStreamReader is = new InputStreamReader(context.getAssets().open(String.format("changelog_%s.txt", lang)), "UTF-8");
            BufferedReader in = new BufferedReader(is);
            try {
                boolean startreading = false;
                String read = in.readLine();
                while (read != null) {
                    // Only the first matching line switches reading on; reading never switches
                    // off, so the headings and entries of all older versions listed below are
                    // included too.
                    if (read.equals(key)) {
                        startreading = true;
                    }
                    if (startreading) {
                        changelog += read + "\n";
                    }
                    read = in.readLine();
                }
            } finally {
                // Closing the BufferedReader also closes the wrapped asset stream, even when a
                // read throws.
                in.close();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return changelog;
    }

    public static void openMarket(Context context) {
        // Opens a view intent for the app-store details page of a fixed package id; startActivity
        // throws if no installed app handles the scheme.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.evbeto.android.camera.pro")));
        context.startActivity(intent);
    }

    /**
     * Parses every code in LANGUAGES into a Locale and sorts the list with LocaleComparator.
     */
    private static List loadSortedLocales() {
        List customList = new ArrayList();
        for (int i = 0; i < LANGUAGES.length; i++) {
            customList.add(LocaleUtils.parseLocale(LANGUAGES[i]));
        }
        Collections.sort(customList, new LocaleComparator());
        return customList;

    }

    public static String[] getLocaleNames() {
        List l = loadSortedLocales();
        String items[] = new String[l.size() + 1];
        for (int i = 0; i < l.size(); i++) {
            items[1 + i] = LocaleUtils.getDisplayName((Locale) l.get(i));
        }
        // Slot 0 is the automatic choice; its code in getLocaleCodes is the empty string.
        items[0] = "(Automatic)";
        return items;

    }

    public static String[] getLocaleCodes() {
        List l = loadSortedLocales();
        String items[] = new String[l.size() + 1];
        for (int i = 0; i < l.size(); i++) {
            Locale loc = (Locale) l.get(i);
            // A null locale or one with an empty language gives an empty code. Otherwise the code
            // is language_country when a country is present, else the language alone; language pt
            // with country BR gives pt_BR. Locale.ENGLISH keeps the formatting independent of the
            // default locale.
            items[1 + i] = loc == null ? "" : loc.getLanguage().length() == 0 ? "" : loc.getCountry().length() > 0 ? String.format(Locale.ENGLISH, "%s_%s", loc.getLanguage(), loc.getCountry()) : loc.getLanguage();
        }
        items[0] = "";
        return items;
    }


}
