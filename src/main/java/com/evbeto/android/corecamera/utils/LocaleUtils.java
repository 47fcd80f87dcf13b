/*
 * Converts stored locale strings to Locale objects and builds readable names for them. parseLocale
 * falls back to English for null or empty input and builds Latin-script Serbian for sr_RS on
 * Lollipop and above. Other strings with an underscore are split into language and region.
 * getDisplayName shows the language in itself, an optional bracketed part and the English name,
 * each capitalized.
 */
package com.evbeto.android.corecamera.utils;

import android.annotation.TargetApi;

import com.evbeto.android.camera.compat.AndroidUtils;

import java.util.Locale;

public final class LocaleUtils {

    @TargetApi(21)
    public static Locale parseLocale(String localeString) {
        final Locale locale;

        if (localeString == null) {
            locale = Locale.ENGLISH;
        } else if (localeString.length() == 0) {
            locale = Locale.ENGLISH;
        } else if (localeString.equals("sr_RS") && AndroidUtils.isAtLeastLollipop()) {
            // Build a locale with a script
            locale = new Locale.Builder().setLanguage("sr").setRegion("RS").setScript("Latn").build();
        } else if (localeString.contains("_")) {
            final String[] split = localeString.split("_");
            // Only exactly two parts become language and region, e.g. pt_BR gives pt and BR, while
            // a_b_c is passed whole as the language.
            if (split.length == 2) {
                locale = new Locale(split[0], split[1]);
            } else {
                locale = new Locale(localeString);
            }
        } else {
            locale = new Locale(localeString);
        }

        return locale;
    }

    public static String getDisplayName(Locale locale) {
        /** Special handling for Serbian language: sr_RS is shown as Latin script,
         * any other Serbian locale as Cyrillic.
         */
        final String rez;
        // Serbian always gets the bracketed form, even without a country.
        if (locale.getCountry().length() > 0 || locale.getLanguage().equals("sr")) {

            final String country;
            if (!locale.getLanguage().equals("sr"))
                country = locale.getDisplayCountry(locale);
            else {
                // For Serbian the bracket holds a fixed script label instead of a country name,
                // chosen by whether the country is RS.
                if (locale.getCountry().equals("RS")) country = "latinica";
                else country = "\u045b\u0438\u0440\u0438\u043b\u0438\u0446\u0430";
            }

            // E.g. Locale("de", "DE") gives "Deutsch [Deutschland] (German)".
            rez = String.format(Locale.ENGLISH, "%s [%s] (%s)",
                    capitalize(locale.getDisplayLanguage(locale)),
                    capitalize(country),
                    capitalize(locale.getDisplayLanguage(Locale.ENGLISH))
            );
        } else {
            // E.g. Locale("fr") gives "Français (French)".
            rez = String.format(Locale.ENGLISH, "%s (%s)",
                    capitalize(locale.getDisplayLanguage(locale)),
                    capitalize(locale.getDisplayLanguage(Locale.ENGLISH))
            );
        }

        return rez;
    }

    private static String capitalize(String input) {
        // Upper-cases the first character using the default locale; an empty string is returned as
        // is so substring cannot fail.
        return input.length() == 0 ? input : input.substring(0, 1).toUpperCase() + input.substring(1);
    }

}
