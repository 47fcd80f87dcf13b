package com.evbeto.android.camera.compat;

import java.util.List;

/**
 * The settings of an open camera, in the vocabulary of the v1 camera API: string keys and values,
 * plus typed accessors. Sizes are CameraSize, areas are FocusArea lists and the other lists hold
 * strings (fps ranges hold int[] pairs, zoom ratios Integer percentages).
 */
public interface CameraParameters {

	String flatten();

	void unflatten(String flattened);

	String get(String key);

	String getString(String key);

	int getInt(String key);

	void set(String key, String value);

	void set(String key, int value);

	void setString(String key, String value);

	void setInt(String key, int value);

	void remove(String key);

	CameraSize getPreviewSize();

	void setPreviewSize(int width, int height);

	void setPictureSize(int width, int height);

	List getSupportedPreviewSizes();

	List getSupportedPictureSizes();

	List getSupportedPreviewFpsRange();

	void setJpegQuality(int quality);

	void setRotation(int rotation);

	void setGpsLatitude(double latitude);

	void setGpsLongitude(double longitude);

	void setGpsAltitude(double altitude);

	void setGpsTimestamp(long timestamp);

	void removeGpsData();

	List getSupportedWhiteBalance();

	void setWhiteBalance(String value);

	List getSupportedColorEffects();

	void setColorEffect(String value);

	List getSupportedAntibanding();

	void setAntibanding(String value);

	List getSupportedSceneModes();

	void setSceneMode(String value);

	List getSupportedFlashModes();

	void setFlashMode(String value);

	List getSupportedFocusModes();

	String getFocusMode();

	void setFocusMode(String value);

	float getHorizontalViewAngle();

	float getVerticalViewAngle();

	int getMinExposureCompensation();

	int getMaxExposureCompensation();

	float getExposureCompensationStep();

	void setExposureCompensation(int value);

	boolean isZoomSupported();

	int getZoom();

	void setZoom(int value);

	int getMaxZoom();

	List getZoomRatios();

	/** Whether the auto-exposure lock is supported. */
	boolean isAutoExposureLockSupported();

	void setAutoExposureLock(boolean locked);

	/** Whether the auto-white-balance lock is supported. */
	boolean isAutoWhiteBalanceLockSupported();

	void setAutoWhiteBalanceLock(boolean locked);

	int getMaxFocusAreas();

	void setFocusAreas(List<FocusArea> areas);

	int getMaxMeteringAreas();

	void setMeteringAreas(List<FocusArea> areas);

	/** Whether video stabilization is supported. */
	boolean isVideoStabilizationSupported();

	/** Turns video stabilization on or off. */
	void setVideoStabilization(boolean enabled);

	/** Sets the recording hint. */
	void setRecordingHint(boolean enabled);
}
