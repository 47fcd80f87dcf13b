package com.evbeto.android.camera.compat;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Mutable face record delivered in arrays to FaceListener.onFaces; all fields are public and
 * unsynchronized.
 */
public final class FaceInfo {
    /** Bounds of the face. */
    public Rect bounds;

    /** Confidence score of the detected face. */
    public int score;

    /** Identifier of the face; -1 unless set. */
    public int id = -1;

    /** Coordinates of the left eye, or null. */
    public Point leftEye = null;

    /** Coordinates of the right eye, or null. */
    public Point rightEye = null;

    /** Coordinates of the mouth, or null. */
    public Point mouth = null;
}
