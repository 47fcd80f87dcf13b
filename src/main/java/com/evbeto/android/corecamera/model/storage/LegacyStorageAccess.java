package com.evbeto.android.corecamera.model.storage;

/**
 * Storage access before KitKat: folders are picked with the file dialog.
 */
final class LegacyStorageAccess {
}
