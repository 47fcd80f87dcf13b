package com.evbeto.android.camera;

import com.evbeto.android.corecamera.ModeChangeListener;

final class NoOpModeListener implements ModeChangeListener {
	final Main this$0;

	NoOpModeListener(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}

	@Override
	public final void onModeChanged(int mode) {
	}
}
