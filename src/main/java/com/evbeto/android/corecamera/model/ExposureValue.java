package com.evbeto.android.corecamera.model;

/**
 * One step of an exposure scale, such as a shutter speed or an aperture.
 */
public interface ExposureValue {

    String formatValue();

    double getValue();

}
