package com.evbeto.android.corecamera.model;

/**
 * An ordered scale of exposure steps.
 */
public interface ExposureValues {

    int size();

    ExposureValue get(int index);

    ExposureValue getMinimum();

    ExposureValue getMaximum();

    ExposureValue getMiddle();

}
