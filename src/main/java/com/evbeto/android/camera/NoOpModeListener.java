package com.evbeto.android.camera;

import com.evbeto.android.corecamera.ModeChangeListener;

/**
 * Mode change listener that ignores every mode; it only stores its activity reference.
 */
final class NoOpModeListener implements ModeChangeListener {
	final Main activity;

	NoOpModeListener(Main main) {
		this.activity = main;
	}

	@Override
	public final void onModeChanged(int mode) {
	}
}
