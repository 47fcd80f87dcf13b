package com.evbeto.android.corecamera.model.storage;

import android.app.Activity;

/**
 * Storage access from Lollipop on: folders are picked as document trees.
 */
final class LollipopStorageAccess {
    final Activity activity;

    LollipopStorageAccess(Activity activity) {
        this.activity = activity;
    }
}
