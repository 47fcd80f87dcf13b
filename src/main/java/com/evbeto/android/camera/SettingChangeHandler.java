package com.evbeto.android.camera;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.StringFlagListener;

final class SettingChangeHandler implements StringFlagListener {
	final Main this$0;
	
	SettingChangeHandler(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}
	
	@Override
	public final void onFlagChanged(String paramString, boolean status) {
		if (paramString.equals("burst_mode")) {
			DisplayUtils.setVisible(this.this$0.findViewById(R.id.iBurstMode), status);
		}
	}
}
