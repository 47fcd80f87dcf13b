package com.evbeto.android.corecamera.state;

/**
 * An empty final class with no members, so it holds no state.
 */
public final class Helpers {
}
