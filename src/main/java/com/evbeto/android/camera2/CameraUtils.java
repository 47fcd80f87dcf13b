/*
 * Converts between Camera2 types and the compat camera types, and adds helpers for main-thread
 * posting, polling waits and debug strings. Focus areas and faces share a square running from
 * -1000 to 1000 across the frame: toMeteringRectangles scales that square out to pixel rectangles,
 * while convertFaces scales pixel positions back into it through normalizeCoordinate. postOnceById
 * uses the static pendingIds list to keep an id from being posted twice. applyRequestKeys copies
 * values from a CameraSettings' RequestBuilders into another capture request builder.
 */
package com.evbeto.android.camera2;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.FaceInfo;
import com.evbeto.android.camera.compat.FocusArea;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CameraUtils {

    /**
     * Each area is shifted by 1000 and scaled by size/2000, with results truncated to int; for
     * example, bounds from (0, 0) to (500, 500) on a 4000x3000 size give left 2000, top 1500,
     * width 1000 and height 750.
     */
    public static MeteringRectangle[] toMeteringRectangles(final FocusArea[] focusAreas, final CameraSize size) {

        final MeteringRectangle[] rectangles = new MeteringRectangle[focusAreas.length];

        for (int i = 0; i < focusAreas.length; i ++) {
            final FocusArea focusArea = focusAreas[i];
            final int width = (int)((focusArea.bounds.width() / 2000f) * size.width);
            final int height = (int)((focusArea.bounds.height() / 2000f) * size.height);
            final int left = (int)(((focusArea.bounds.left + 1000) / 2000f) * size.width);
            final int top = (int)(((focusArea.bounds.top + 1000) / 2000f) * size.height);
            rectangles[i] = new MeteringRectangle(left, top, width, height, focusArea.weight);
        }

        return rectangles;

    }

    // Maps a coordinate in [0, length] to the [-1000, 1000] range
    private static int normalizeCoordinate(int coordinate, int length) {
        // For example, 960 in a length of 1920 gives 0.5 * 2000 - 1000 = 0, the centre; 0 gives
        // -1000 and the full length gives 1000.
        return (int)(((float)coordinate / length) * 2000f) - 1000;
    }

    private static Point normalizePoint(Point point, CameraSize referenceSize) {
        return new Point(normalizeCoordinate(point.x, referenceSize.width), normalizeCoordinate(point.y, referenceSize.height));
    }

    /**
     * Returns one FaceInfo per face in the same order, with every position expressed in the
     * -1000..1000 square relative to referenceSize.
     */
    public static FaceInfo[] convertFaces(Face[] faces, CameraSize referenceSize) {

        final FaceInfo[] faceInfos = new FaceInfo[faces.length];

        for(int i=0; i<faces.length; i++) {
            final Face face = faces[i];
            final FaceInfo faceInfo = new FaceInfo();
            faceInfo.id = face.getId();
            // Landmarks can be null, and then the matching FaceInfo field keeps its initial value.
            if (face.getLeftEyePosition() != null) {
                faceInfo.leftEye = normalizePoint(face.getLeftEyePosition(), referenceSize);
            }

            if (face.getRightEyePosition() != null) {
                faceInfo.rightEye = normalizePoint(face.getRightEyePosition(), referenceSize);
            }

            if (face.getMouthPosition() != null) {
                faceInfo.mouth = normalizePoint(face.getMouthPosition(), referenceSize);
            }

            // Each corner is normalized separately, so the result stays a left, top, right, bottom
            // rectangle rather than left, top, width, height.
            final Rect rect = face.getBounds();
            faceInfo.bounds = new Rect(
                    normalizeCoordinate(rect.left, referenceSize.width),
                    normalizeCoordinate(rect.top, referenceSize.height),
                    normalizeCoordinate(rect.right, referenceSize.width),
                    normalizeCoordinate(rect.bottom, referenceSize.height)
            );
            faceInfo.score = face.getScore();

            faceInfos[i] = faceInfo;
        }

        return faceInfos;

    }

    /**
     * An id already in pendingIds is skipped, so repeated calls with the same id post the task
     * once; the id is not removed here, and the DelayedRunnable receives it along with the task. A
     * zero delay queues the task behind messages already waiting on the main looper.
     */
    public static void postOnceById(Integer id, Runnable runnable) {
        if (!pendingIds.contains(id)) {
            pendingIds.add(id);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new DelayedRunnable(runnable, id), 0L);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Holds the ids added by postOnceById; because the list is public and static, every caller
     * shares it.
     */
    public static List pendingIds = new ArrayList();

    public static Object firstNonNull(Object a, Object b) {
        return a != null ? a : b;
    }

    public static boolean isOdd(int x) {
        // Masking the low bit also works for negatives: -3 & 1 is 1, whereas -3 % 2 would be -1.
        return (x & 1) == 1;
    }

    /**
     * Polls every 100 ms until the condition holds, timeout milliseconds pass or the thread is
     * interrupted. The condition is checked at least once, and the wait may overrun by up to one
     * poll.
     */
    public static void waitUntil(Condition condition, long timeout) {
        final long start = System.nanoTime();

        while (true) {
            long elapsed = System.nanoTime() - start;
            // The timeout is in milliseconds and elapsed is in nanoseconds, so a timeout of 500
            // becomes 500,000,000 ns.
            if (condition.check() || elapsed > 1000000L * timeout) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // The flag is set again for the caller, and the wait ends.
                Thread.currentThread().interrupt();
                break;
            }
        }

    }

    public static int orientationToExif(int orientation) {
        // Any orientation other than 90, 180 or 270, including 0 and negative angles, yields
        // ORIENTATION_NORMAL.
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        switch (orientation) {
            case 90:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
        }
        return exifOrientation;
    }

    public static CameraSize toCameraSize(Size size) {
        return new CameraSize(size.getWidth(), size.getHeight());
    }

    /**
     * At least fourteen keys must be passed, and only the first fourteen are read; each value
     * comes from the first builder of cs's RequestBuilders, and a null value leaves builder's own
     * setting for that key untouched.
     */
    public static void applyRequestKeys(CameraSettings cs, CaptureRequest.Builder builder, CaptureRequest.Key... keys) {
        for(int i = 0; i < 14; ++i) {
            CaptureRequest.Key key = keys[i];
            RequestBuilders rb = cs.getBuilders();
            if(rb.getValue(key) != null) {
                builder.set(key, rb.getValue(key));
            }
        }

    }

    /**
     * Produces text such as [(15, 30), (30, 30)] with no trailing separator; an empty array gives
     * [].
     */
    public static String rangesToString(Range[] ranges) {
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for(int i = 0; i < ranges.length; ++i) {
            builder.append('(');
            builder.append(ranges[i].getLower());
            builder.append(", ");
            builder.append(ranges[i].getUpper());
            builder.append(')');
            if(i < ranges.length - 1) {
                builder.append(", ");
            }
        }

        builder.append(']');
        return builder.toString();
    }

    /**
     * Produces text such as [(1920x1080), (1280x720)].
     */
    public static String sizesToString(Size[] sizes) {
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for(int i = 0; i < sizes.length; ++i) {
            builder.append('(');
            builder.append(sizes[i].getWidth());
            builder.append("x");
            builder.append(sizes[i].getHeight());
            builder.append(')');
            if(i < sizes.length - 1) {
                builder.append(", ");
            }
        }

        builder.append(']');
        return builder.toString();
    }

    /**
     * Writes each output format's integer code before the sizes returned for it, as [(format:
     * [(WxH), ...]), ...].
     */
    public static String streamMapToString(StreamConfigurationMap values) {
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for(int i = 0; i < values.getOutputFormats().length; ++i) {
            builder.append('(');
            Size[] sizes = values.getOutputSizes(values.getOutputFormats()[i]);
            builder.append(values.getOutputFormats()[i]);
            builder.append(": ");
            builder.append(sizesToString(sizes));
            builder.append(')');
            if(i < values.getOutputFormats().length - 1) {
                builder.append(", ");
            }
        }

        builder.append(']');
        return builder.toString();
    }

    /**
     * Joins elements with a comma and no space; null elements print as null.
     */
    public static String arrayToString(Object[] array) {
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for(int i = 0; i < array.length; ++i) {
            builder.append(array[i]);
            if(i < array.length - 1) {
                builder.append(',');
            }
        }

        builder.append(']');
        return builder.toString();
    }

    /**
     * Boxes each int in order; an empty input gives an empty array.
     */
    public static Integer[] toIntegerArray(int[] list) {
        Integer[] result = new Integer[list.length];

        for(int i = 0; i < list.length; ++i) {
            result[i] = new Integer(list[i]);
        }

        return result;
    }

    /**
     * Boxes each float in order, as toIntegerArray does.
     */
    public static Float[] toFloatObjectArray(float[] list) {
        Float[] result = new Float[list.length];

        for(int i = 0; i < list.length; ++i) {
            result[i] = new Float(list[i]);
        }

        return result;
    }

}
