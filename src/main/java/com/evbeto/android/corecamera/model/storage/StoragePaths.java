/*
 * Helps the camera pick a save folder and map storage Uris to real file-system paths. pickFolder
 * starts a picker activity whose result comes back to the fragment under a request code.
 * resolvePath and getFileFromUri then turn the returned Uri into a path or File, either by
 * querying a content provider's _data column or by matching against the roots of mounted volumes.
 * getStorageVolumes finds those roots from the app's per-volume external cache folders, and
 * getMountRoot climbs each one up to where its volume's size changes.
 */
package com.evbeto.android.corecamera.model.storage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.DisplayUtils;
import com.lamerman.FileDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class StoragePaths {
    public static boolean pickFolder(Fragment fragment) {
        Activity activity = fragment.getActivity();
        boolean flag;
        Object storageAccess;
        // The access object is used only for the type check below, which chooses the picker.
        if (AndroidUtils.isAtLeastLollipop())
            storageAccess = new LollipopStorageAccess(activity);
        else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            storageAccess = new KitKatStorageAccess(activity);
        else
            storageAccess = new LegacyStorageAccess();
        // A system folder-tree picker is used when the object is a LollipopStorageAccess.
        // Otherwise the file dialog activity is set up to pick a folder, starting from primary
        // shared storage.
        if (storageAccess instanceof LollipopStorageAccess)
        {
            flag = openDocumentTree(fragment);
        } else
        {
            Intent intent = new Intent(activity, FileDialog.class);
            intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
            intent.putExtra("CAN_SELECT_DIR", true);
            intent.putExtra("SELECTION_MODE", 1);
            intent.putExtra("FORMAT_FILTER", (new String[] {
                "."
            }));
            fragment.startActivityForResult(intent, 1301);
            // True here only means the dialog was started, and the chosen path arrives later in
            // onActivityResult.
            flag = true;
        }
        return flag;
    }

    @TargetApi(21)
    private static boolean openDocumentTree(Fragment fragment) {
        boolean flag;
        try {
            fragment.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 1302);
            flag = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @TargetApi(19)
    public static String resolvePath(Context context, Uri uri) {
        String path = null;
        // Document Uris are decoded per provider. Other content Uris are queried directly, file
        // Uris give their path, and anything else gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String parts[] = DocumentsContract.getDocumentId(uri).split(":");
                // Document id "primary:DCIM/Camera" gives the external storage directory plus
                // "/DCIM/Camera", and "primary" alone gives the root. Ids on other volumes give
                // null.
                if ("primary".equalsIgnoreCase(parts[0])) {
                    path = parts.length == 1 ? Environment.getExternalStorageDirectory().toString()
                            : Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // The download id must be numeric, since Long.valueOf throws otherwise. It is
                // appended to the public downloads Uri for the _data lookup.
                path = queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For example, id "image:42" queries the image table for _id 42.
                String parts[] = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selectionArgs[] = new String[1];
                selectionArgs[0] = parts[1];
                path = queryDataColumn(context, contentUri, "_id=?", selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String selectionArgs[]) {
        Cursor c = null;
        String projection[] = (new String[] {
                "_data"
        });
        try {
            // Only the _data column of the first row is read. No cursor or no rows gives null, and
            // a provider without that column makes getColumnIndexOrThrow throw.
            c = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (c == null) {
                return null;
            }
            if (!c.moveToFirst()) {
                return null;
            }
            return c.getString(c.getColumnIndexOrThrow("_data"));
        } finally {
            // The finally block closes the cursor on every exit, including the early returns.
            if (c != null)
                c.close();
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static File getFileFromUri(Context context, Uri uri)
    {
        File file = null;
        String scheme = uri.getScheme();
        // The Uri must have a scheme, because it is compared without a null check. Uris that are
        // neither file nor external-storage documents give null.
        if(scheme.equals("file"))
        {
            file = new File(uri.getPath());
        } else
        if(isExternalStorageDocument(uri))
        {
            Matcher m;
            try
            {
                // The pattern runs against the still-encoded Uri, so
                // "/document/primary%3ADCIM%2FCamera" captures "DCIM%2FCamera", which decodes to
                // "DCIM/Camera".
                m = Pattern.compile("/document/.+?%3A(.*?)$").matcher(uri.toString());
            }
            catch(PatternSyntaxException e)
            {
                e.printStackTrace();
                return file;
            }
            // The part after the encoded ':' is the path relative to the storage volume
            String path = m.find() ? URLDecoder.decode(m.group(1)) : null;
            List roots = getStorageVolumes(context, true);
            // A Uri without a document part (such as a bare tree Uri) or no mounted volume gives
            // null.
            if(path == null || roots == null) {
                return file;
            }
            // Each volume root is tried in order, and the first where the relative path exists
            // wins. If none exists, the result is null.
            Iterator it = roots.iterator();
            File candidate;
            do
            {
                if(!it.hasNext()) {
                    return file;
                }
                String base = (String)it.next();
                candidate = new File(base, path);
            } while(!candidate.exists());
            file = candidate;
        }
        return file;
    }

    @TargetApi(11)
    public static List getStorageVolumes(Context context, boolean includePrimary)
    {
        // One cache folder per shared volume, primary first, and an entry is null when its volume
        // is not available.
        File afile[] = ContextCompat.getExternalCacheDirs(context);
        List arraylist;
        if(afile == null || afile.length == 0)
            arraylist = null;
        else
        if(afile.length == 1)
        {
            // With a single folder, that folder is on the primary volume. Null is returned when it
            // is missing or unmounted, or when the primary is excluded and emulated.
            if(afile[0] == null)
                arraylist = null;
            else
            if(!"mounted".equals(EnvironmentCompat.getStorageState(afile[0])))
                arraylist = null;
            else
            if(!includePrimary && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Environment.isExternalStorageEmulated())
            {
                arraylist = null;
            } else
            {
                arraylist = new ArrayList();
                arraylist.add(getMountRoot(afile[0]));
            }
        } else
        {
            arraylist = new ArrayList();
            if(includePrimary || afile.length == 1)
                arraylist.add(getMountRoot(afile[0]));
            // Secondary volumes start at index 1 and are added only when mounted. The primary is
            // kept only with includePrimary.
            for(int i = 1; i < afile.length; i++) {

                File file = afile[i];
                if(file != null && "mounted".equals(EnvironmentCompat.getStorageState(file))) {
                    arraylist.add(getMountRoot(afile[i]));
                }
            }
            // The list is never returned empty, so callers test only for null.
            if(arraylist.isEmpty())
            {
                arraylist = null;
            }
        }
        return arraylist;
    }

    /**
     * The root of the mounted storage volume that holds the path, or null when none does.
     */
    public static String getStorageRoot(Context context, String path)
    {
        List roots = getStorageVolumes(context, true);
        if(roots != null)
        {
            // This is a plain string prefix test, and the first matching root in volume order
            // wins.
            for(Object root : roots)
            {
                if(path.startsWith((String)root))
                    return (String)root;
            }
        }
        return null;
    }

    /**
     * Whether the path lies on the primary shared storage.
     */
    public static boolean isInternalPath(String path)
    {
        return path.startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    // Walks up the parents as long as they report the same total size, i.e. stay on the same volume
    private static String getMountRoot(File file)
    {
        if(file == null)
            return null;
        long totalBytes = getTotalBytes(file);
        // For example, starting from "/storage/sdcard1/Android/data/app/cache", the loop climbs
        // while each parent reports the card's total size. It stops at the card root when the next
        // parent, on another file system, differs. A null parent also ends the climb.
        while(true)
        {
            File parent = file.getParentFile();
            if(parent == null || getTotalBytes(parent) != totalBytes)
                return file.getAbsolutePath();
            file = parent;
        }
    }

    @TargetApi(9)
    private static long getTotalBytes(File file)
    {
        // getTotalSpace needs API 9. Older devices multiply the StatFs block count by the block
        // size, both held as long first so the product does not overflow int.
        if(DisplayUtils.isAtLeastGingerbread())
        {
            return file.getTotalSpace();
        } else
        {
            StatFs statfs = new StatFs(file.getPath());
            long blockCount = statfs.getBlockCount();
            long blockSize = statfs.getBlockSize();
            return blockCount * blockSize;
        }
    }

}
