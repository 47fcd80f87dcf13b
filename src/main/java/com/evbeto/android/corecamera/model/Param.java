package com.evbeto.android.corecamera.model;

/**
 * One camera parameter command: a key and the value to set it to.
 */
public final class Param {
    public String key;
    public String value;
}
