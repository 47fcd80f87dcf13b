/*
 * Wraps either a plain java.io.File or a Storage Access Framework DocumentFile behind one API, so
 * callers can delete, list, create, open and locate files without caring which one backs them. The
 * two setters clear each other's field, so at most one is set. isFile picks the branch in every
 * operation, and a null file is taken to mean documentFile is present. If a Uri resolves to no
 * DocumentFile, both fields end null and isValid returns false, and the I/O methods then need that
 * check first.
 */
package com.evbeto.android.corecamera.model.storage;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class StorageFile {
    private DocumentFile documentFile;
    private File file;
    private String name;

    private StorageFile() {
        this.name = null;
    }

    private StorageFile(DocumentFile file) {
        this.name = null;
        setDocumentFile(file);
    }

    /**
     * Non-file Uris are treated as document trees, so this suits folders. The path must carry a
     * scheme, because getScheme() is dereferenced.
     */
    public StorageFile(Context context,String path)
    {
        this.name = null;
        Uri uri = Uri.parse(path);
        if(uri.getScheme().equals("file")) {
            setFile(new File(uri.getPath()));
        } else {
            setDocumentFile(DocumentFile.fromTreeUri(context, uri));
        }
    }
    public StorageFile(File file) {
        this.name = null;
        setFile(file);
    }

    /**
     * Like the Context constructor, but builds a single-document DocumentFile for a Uri that names
     * one file rather than a folder tree.
     */
    public static StorageFile fromSingleUri(Context context, String path) {
        StorageFile storagefile = new StorageFile();
        Uri uri = Uri.parse(path);
        if (uri.getScheme().equals("file")) {
            storagefile.setFile(new File(uri.getPath()));
        } else {
            storagefile.setDocumentFile(DocumentFile.fromSingleUri(context, uri));
        }
        return storagefile;
    }

    public static StorageFile fromPath(Context context, String path) {
        StorageFile storagefile;
        if (path.startsWith("/")) {
            storagefile = new StorageFile(new File(path));
        } else {
            Uri uri = Uri.parse(path);
            if (uri.getScheme().equals("file")) {
                storagefile = new StorageFile(new File(uri.getPath()));
            } else {
                storagefile = new StorageFile(DocumentFile.fromTreeUri(context, uri));
            }
        }
        return storagefile;
    }

    private void setDocumentFile(DocumentFile documentFile) {
        this.documentFile = documentFile;
        file = null;
    }

    private void setFile(File file) {
        documentFile = null;
        this.file = file;
    }

    public final boolean delete() {
        boolean flag;
        if (isFile())
            flag = file.delete();
        else
            flag = documentFile.delete();
        return flag;
    }

    public final boolean exists() {
        boolean flag;
        if (isFile()) {
            flag = file.exists();
        } else {
            flag = documentFile.exists();
        }
        return flag;
    }

    public final DocumentFile getDocumentFile() {
        return documentFile;
    }

    public final File getFile() {
        return file;
    }

    /**
     * type is a MIME type and is used only for documents. The File branch only builds the child
     * path and creates nothing on disk, while createFile makes the document now and may return
     * null, which gives an invalid child.
     */
    public final StorageFile createChild(String type, String filename) {
        StorageFile newFile;
        if (isFile()) {
            newFile = new StorageFile(new File(file, filename));
        } else {
            newFile = new StorageFile(documentFile.createFile(type, filename));
        }
        return newFile;
    }

    public final Uri getUri() {
        Uri uri;
        if (isFile())
            uri = Uri.fromFile(file);
        else
            uri = documentFile.getUri();
        return uri;
    }

    /**
     * The file's path, or the document's Uri string.
     */
    public final String getPath() {
        String path;
        if (isFile())
            path = file.getPath();
        else
            path = documentFile.getUri().toString();
        return path;
    }

    public final boolean isUriBased() {
        return !isFile();
    }

    public final boolean isFile() {
        boolean flag;
        if (file != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final boolean isValid() {
        boolean flag;
        if (documentFile != null || file != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final FileListing listFiles() {
        ArrayList<StorageFile> arraylist = new ArrayList();
        int i;
        int j;
        if (isFile()) {
            File afile[] = file.listFiles();
            // A missing or unreadable folder lists as empty.
            j = afile == null ? 0 : afile.length;
            for (i = 0; i < j; i++) {
                File file1 = afile[i];
                // Only regular files are listed on this branch and subfolders are skipped, while
                // the document branch below keeps every entry.
                if (file1.isFile())
                {
                    arraylist.add(new StorageFile(file1));
                }
            }
        } else {
            DocumentFile adocumentfile[] = documentFile.listFiles();
            j = adocumentfile.length;
            for (i = 0; i < j; i++)
            {
                arraylist.add(new StorageFile(adocumentfile[i]));
            }
        }
        return new FileListing(arraylist);
    }

    public final InputStream openInputStream(Context context) {
        InputStream inputstream;
        try {
            if (isFile()) {
                inputstream = new FileInputStream(file);
            } else
                inputstream = context.getContentResolver().openInputStream(documentFile.getUri());
        } catch (Throwable throwable) {
            // Checked exceptions such as FileNotFoundException are rethrown unchecked through
            // sneakyThrow. The caller owns the returned stream and must close it.
            throw sneakyThrow(throwable);
        }
        return inputstream;
    }

    public final OutputStream openOutputStream(Context context) {
        OutputStream outputstream;
        try {
            if (isFile()) {
                // FileOutputStream truncates any existing content of the file.
                outputstream = new FileOutputStream(file);
            } else
                outputstream = context.getContentResolver().openOutputStream(documentFile.getUri());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return outputstream;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes this cast unchecked, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" so the
        // compiler sees that path end.
        throw (T) throwable;
    }
}
