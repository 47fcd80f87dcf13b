/*
 * Callback for a boolean setting that changed, named by its preference key.
 */
package com.evbeto.android.corecamera;

public interface StringFlagListener {

    public void onFlagChanged(String preferenceKey, boolean enabled);

}
