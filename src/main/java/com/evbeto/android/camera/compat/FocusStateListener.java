/*
 * Callback taking one boolean, active, whenever the focus state changes.
 */
package com.evbeto.android.camera.compat;

public interface FocusStateListener {
	void onFocusStateChanged(boolean active);
}
