package com.evbeto.android.corecamera;

/**
 * Called after a camera setting was changed from a control, so the screen can follow.
 */
public interface SettingChangeListener {

    public void onSettingChanged();

}
