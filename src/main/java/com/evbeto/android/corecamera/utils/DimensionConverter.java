/*
 * Holds a Resources instance so callers can convert dp values to pixels through DisplayUtils
 * without passing resources on every call.
 */
package com.evbeto.android.corecamera.utils;

import android.content.res.Resources;

import com.evbeto.android.corecamera.DisplayUtils;

public final class DimensionConverter {
    private Resources resources;

    public DimensionConverter(Resources resources) {
        this.resources = resources;
    }

    public final int toPixels(float dp) {
        return DisplayUtils.dpToPixels(dp, resources);
    }
}
