package com.evbeto.android.corecamera.model.storage;

import android.app.Activity;

/**
 * Storage access from KitKat: folders are picked with the file dialog.
 */
final class KitKatStorageAccess {
    final Activity activity;

    KitKatStorageAccess(Activity activity) {
        this.activity = activity;
    }
}
