package com.evbeto.android.camera.params;

/**
 * Posted when a photo job has been developed: the saved file's Uri string, empty when nothing was
 * saved.
 */
public final class PhotoJobEvent extends ParamsBase {

  public String filePath;

}
