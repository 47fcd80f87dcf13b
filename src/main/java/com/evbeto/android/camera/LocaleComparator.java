package com.evbeto.android.camera;

import com.evbeto.android.corecamera.utils.LocaleUtils;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders locales by the name the language list shows for them.
 */
final class LocaleComparator implements Comparator<Locale> {

    @Override
    public final int compare(Locale first, Locale second) {
        return LocaleUtils.getDisplayName(first).compareTo(LocaleUtils.getDisplayName(second));
    }
}
