/*
 * Carries a byte array in a single public field and has no behaviour of its own.
 */
package com.evbeto.android.camera2;

public final class RawData {
    public byte[] data;
}
