/*
 * Orders Rects by the x coordinate of their centers, smallest first, through one shared stateless
 * instance. Integer.compare avoids the overflow that subtracting the centers could cause, and any
 * element that is not a Rect throws ClassCastException.
 */
package com.evbeto.android.camera;

import android.graphics.Rect;

import java.util.Comparator;

final class RectCenterXComparator implements Comparator {
    private static final RectCenterXComparator INSTANCE = new RectCenterXComparator();
    @Override public final int compare(Object a, Object b) {
        final Rect ra = (Rect) a, rb = (Rect) b;
        return Integer.compare(ra.centerX(), rb.centerX());
    }
    private RectCenterXComparator() { }
    public static Comparator getInstance() { return INSTANCE; }
}
