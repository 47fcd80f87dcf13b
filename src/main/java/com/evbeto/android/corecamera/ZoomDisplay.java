/*
 * Shows zoom as a focal length equivalent to 36mm-wide film: the track runs from zoom 1 to
 * maxZoomFactor and is labelled in whole millimetres. Only setZoomFactor redraws, so the field of
 * view, sensor width and maximum zoom should be set before it. Until field of view and sensor
 * width are both non-zero, every value is 0.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

public class ZoomDisplay extends TwoValueRangeDisplay {

    private float zoomFactor;

    private float maxZoomFactor;

    private float sensorWidth;
    private float fieldOfView;

    public ZoomDisplay(Context context) {
        super(context);
        initValues();
    }

    public ZoomDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValues();
    }

    public final void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
        invalidate();
    }

    @Override
    protected final float getCurrentValue() {
        return computeFocalLength(zoomFactor);
    }

    public final void setMaxZoomFactor(float maxZoomFactor) {
        this.maxZoomFactor = maxZoomFactor;
    }

    public final void setFieldOfView(float fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    public final void setSensorWidth(float sensorWidth) {
        this.sensorWidth = sensorWidth;
    }

    @Override
    protected final float getMinValue() {
        return computeFocalLength(1);
    }

    @Override
    protected final float getMaxValue() {
        return computeFocalLength(maxZoomFactor);
    }

    @Override
    protected final String getStartLabel() {
        return String.format(Locale.ENGLISH, "%dmm", Math.round(computeFocalLength(1)));
    }

    @Override
    protected final String getEndLabel() {
        return String.format(Locale.ENGLISH, "%dmm", Math.round(getMaxValue()));
    }

    private void initValues() {
        setZoomFactor(1);
        maxZoomFactor = 0;
        sensorWidth = 0;
        fieldOfView = 0;
    }

    private float computeFocalLength(float zoomFactor) {

        float focalLength = 0;

        if (fieldOfView != 0 && sensorWidth != 0) {

            // The field of view is in degrees; dividing by 360 and multiplying by pi gives half
            // the angle in radians.
            double halfFovTangent = Math.tan(fieldOfView / 360 * Math.PI);

            float filmWidth = 36f; // 24x36mm
            // Sensor width cancels out, leaving 18 / tan(fov/2) times zoom: a 60-degree view gives
            // about 31.2mm at zoom 1 and 124.7mm at zoom 4, labelled 31mm and 125mm.
            focalLength = filmWidth * sensorWidth / (float) (halfFovTangent * 2 * sensorWidth) * zoomFactor;

        }

        return focalLength;
    }

    @Override
    protected final int getStartIconRes() {
        return 0;
    }

    @Override
    protected final int getEndIconRes() {
        return 0;
    }

}
