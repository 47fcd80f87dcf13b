/*
 * Declares an empty final class that has no members or behavior.
 */
package com.evbeto.android.corecamera.utils;

public final class EmptyHelperClass {

}
