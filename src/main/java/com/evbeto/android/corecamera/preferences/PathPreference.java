/*
 * Shows a location taken from a Uri as its summary. The path is held in memory only and is null
 * until set.
 */
package com.evbeto.android.corecamera.preferences;

import android.content.Context;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

public class PathPreference extends Preference {

    public PathPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathPreference(Context context) {
        super(context);
    }

    private String path;

    public final void setPathFromUri(Uri uri) {
        String s = uri.getPath();
        if (s == null) {
            // Opaque Uris have no path, so the whole decoded string is shown instead.
            s = Uri.decode(uri.toString());
        }
        this.path = s;
        // Passes the new path through setSummary so the shown row refreshes.
        setSummary(getSummary());
    }

    @Override
    public CharSequence getSummary() {
        return path;
    }
}
