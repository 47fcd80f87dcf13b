/*
 * Callback that receives whether an autofocus run succeeded, as one boolean.
 */
package com.evbeto.android.camera.compat;

public interface AutoFocusListener {
	void onAutoFocus(boolean success);
}
