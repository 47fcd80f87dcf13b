/*
 * Listens for flag changes and shows or hides the burst mode icon to match the "burst_mode" flag;
 * other keys are ignored.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.StringFlagListener;

final class SettingChangeHandler implements StringFlagListener {
	final Main activity;
	
	SettingChangeHandler(Main main) {
		this.activity = main;
	}
	
	@Override
	public final void onFlagChanged(String key, boolean status) {
		// key must not be null, since equals is called on it.
		if (key.equals("burst_mode")) {
			DisplayUtils.setVisible(this.activity.findViewById(R.id.iBurstMode), status);
		}
	}
}
