package com.evbeto.android.camera.compat.util;

import android.os.Handler;
import android.os.Looper;

public final class Platform2 {

	/** Runs the runnable later on the main thread. */
	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

}
