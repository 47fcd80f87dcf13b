/*
 * Holds one mutable rotation value as a public field, with no logic.
 */
package com.evbeto.android.corecamera.state;

public class Counter {
    public int rotation;
}
