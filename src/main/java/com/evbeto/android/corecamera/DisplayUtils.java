package com.evbeto.android.corecamera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.corecamera.exposure.DecodeResult;
import com.evbeto.android.corecamera.exposure.ImageData;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.evbeto.android.corecamera.validation.StandardValidatedActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Static helpers shared by the app: API-level checks, unit conversion, view visibility, EXIF
 * values and gallery registration.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean isApi9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasGingerbread() {
        return isApi9();
    }

    public static boolean isAtLeastGingerbread() {
        return isApi9();
    }

    public static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasLayerTypeSupport() {
        return isAtLeastHoneycomb();
    }

    public static boolean supportsLayerTypes() {
        return isAtLeastHoneycomb();
    }

    public static boolean supportsViewAlpha() {
        return isAtLeastHoneycomb();
    }

    /** AsyncTask.executeOnExecutor exists from Honeycomb on. */
    public static boolean canRunParallel() {
        return isAtLeastHoneycomb();
    }

    public static boolean isApi14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** MediaPlayer.setVideoScalingMode exists from Jelly Bean on. */
    public static boolean supportsVideoScalingMode() {
        return isJellyBeanOrLater();
    }

    /** Camera.enableShutterSound exists from Jelly Bean MR1 on. */
    public static boolean canDisableShutterSound() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isLowMemoryDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() <= 32;
    }

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dpToPixels(float dp, Resources resources) {
        return dpToPx(dp, resources);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The distance between the first two pointers of a touch event. */
    public static float pinchDistance(MotionEvent event) {
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** Shows or hides a view; a null view is ignored. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets the alpha of each view, at once or with a short fade. */
    public static void setViewsAlpha(float alpha, boolean animate, List<View> views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            if (animate) {
                view.animate().alpha(alpha).setDuration(300);
            } else {
                view.setAlpha(alpha);
            }
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Parses an EXIF integer value, or gives the default when it is missing or malformed. */
    public static int parseExifInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Adds to the matrix the rotation or mirroring of an EXIF orientation (1 to 8). */
    public static void applyExifOrientation(Matrix matrix, int orientation) {
        switch (orientation) {
            case 2: matrix.postScale(-1, 1); break;
            case 3: matrix.postRotate(180); break;
            case 4: matrix.postScale(1, -1); break;
            case 5: matrix.postRotate(90); matrix.postScale(-1, 1); break;
            case 6: matrix.postRotate(90); break;
            case 7: matrix.postRotate(270); matrix.postScale(-1, 1); break;
            case 8: matrix.postRotate(270); break;
            default: break;
        }
    }

    /** Makes a saved file known to the media store, so that galleries show it. */
    public static void addToGallery(Context context, StorageFile file) {
        if (file.isFile()) {
            MediaScannerConnection.scanFile(context, new String[] {file.getFile().getAbsolutePath()}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file.getUri()));
        }
    }

    /** Whether the licence check confirmed the pro upgrade; this lite build stays locked until it does. */
    public static boolean isProUnlocked(Activity activity) {
        return activity instanceof StandardValidatedActivity && ((StandardValidatedActivity) activity).isLicensed();
    }

    /**
     * Decodes the image small enough for a thumbnail: the sample size is the least power of two
     * that brings it to at most maxNumOfPixels pixels, then doubled while the shorter side stays at
     * least minSideLength; -1 leaves either bound out. Null when the file cannot be decoded.
     */
    public static ImageData loadImageData(StorageFile file, Context context, int minSideLength, int maxNumOfPixels) {
        CameraSize size = getImageSize(file, context);
        int width = size.width;
        int height = size.height;
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            int sampleSize = 1;
            while (maxNumOfPixels != -1 && (long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
                sampleSize *= 2;
            }
            while (minSideLength != -1 && Math.min(width, height) / (sampleSize * 2) >= minSideLength) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            ImageData data = new ImageData();
            data.image = decodeStream(file, context, options);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A small bitmap of the image at the path or Uri, as a capture intent returns; null if unreadable. */
    public static Bitmap loadBitmap(Context context, String path) {
        ImageData data = loadImageData(StorageFile.fromPath(context, path), context, -1, 320 * 240);
        return data == null ? null : data.image;
    }

    private static Bitmap decodeStream(StorageFile file, Context context, BitmapFactory.Options options) throws IOException {
        InputStream in = file.openInputStream(context);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The width and height of the image in the file, read from its header; -1 x -1 when unreadable. */
    public static CameraSize getImageSize(StorageFile file, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            decodeStream(file, context, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CameraSize(options.outWidth, options.outHeight);
    }

    /**
     * Decodes the image sampled down as loadImageData does, with the size of the full image beside
     * the bitmap. Null when the file cannot be decoded.
     */
    public static DecodeResult decodeSampled(StorageFile file, Context context, int maxSide, int maxPixels) {
        ImageData data = loadImageData(file, context, maxSide, maxPixels);
        if (data == null || data.image == null) {
            return null;
        }
        CameraSize size = getImageSize(file, context);
        DecodeResult result = new DecodeResult();
        result.bitmap = data.image;
        result.width = size.width;
        result.height = size.height;
        return result;
    }
}
