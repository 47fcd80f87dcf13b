/*
 * Wraps a list of StorageFile entries and answers whether any entry's Uri matches a file name,
 * ignoring the name's extension.
 */
package com.evbeto.android.corecamera.model.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileListing {
    private List<StorageFile> files;

    public FileListing(List<StorageFile> list) {
        // The given list is kept as is rather than copied, so later changes to it show here, and
        // it may be null.
        files = list;
    }

    public FileListing() {
        files = new ArrayList<StorageFile>();
    }

    public final List<StorageFile> getFiles() {
        return files;
    }

    public final boolean containsName(String stringFileName) {
        if (stringFileName == null) {
            stringFileName = null;
        } else {
            // Only the last extension is dropped, so "a.tar.gz" becomes "a.tar".
            final int i = stringFileName.lastIndexOf(".");
            if (i != -1) {
                stringFileName = stringFileName.substring(0, i);
            }
        }
        boolean found;
        if (this.files == null || stringFileName == null) {
            found = false;
        }
        else {
            final Iterator<StorageFile> iterator = this.files.iterator();
            // Matches by substring of the whole Uri string, so the stem "IMG_1" also matches a Uri
            // ending in "IMG_12.png". A null list or null name gives false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            }
            while (!iterator.next().getUri().toString().contains(stringFileName));
            found = true;
        }
        return found;
    }
}
