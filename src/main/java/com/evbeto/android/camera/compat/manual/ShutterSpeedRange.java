package com.evbeto.android.camera.compat.manual;

import com.evbeto.android.corecamera.exposure.ShutterSpeedList;
import com.evbeto.android.corecamera.exposure.ShutterSpeedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a camera's exposure time range into the standard shutter speeds, in third stops, that lie
 * within it. Each value carries its duration in seconds and, as its label, in nanoseconds.
 */
public final class ShutterSpeedRange {

	private static final double[] STOPS = {
		1 / 8000d, 1 / 6400d, 1 / 5000d, 1 / 4000d, 1 / 3200d, 1 / 2500d, 1 / 2000d, 1 / 1600d,
		1 / 1250d, 1 / 1000d, 1 / 800d, 1 / 640d, 1 / 500d, 1 / 400d, 1 / 320d, 1 / 250d, 1 / 200d,
		1 / 160d, 1 / 125d, 1 / 100d, 1 / 80d, 1 / 60d, 1 / 50d, 1 / 40d, 1 / 30d, 1 / 25d, 1 / 20d,
		1 / 15d, 1 / 13d, 1 / 10d, 1 / 8d, 1 / 6d, 1 / 5d, 1 / 4d, 0.3, 0.4, 0.5, 0.6, 0.8, 1, 1.3,
		1.6, 2, 2.5, 3.2, 4, 5, 6, 8, 10, 13, 15, 20, 25, 30
	};

	private final long minNs;

	private final long maxNs;

	public ShutterSpeedRange(long minNs, long maxNs) {
		this.minNs = minNs;
		this.maxNs = maxNs;
	}

	/** The speeds from the shortest to the longest. */
	public ShutterSpeedList toShutterSpeedList() {
		List<ShutterSpeedValue> speeds = new ArrayList<>();
		for (double seconds : STOPS) {
			long ns = Math.round(seconds * 1e9);
			if (ns >= minNs && ns <= maxNs) {
				speeds.add(new ShutterSpeedValue(seconds, Long.toString(ns)));
			}
		}
		return new ShutterSpeedList(speeds.toArray(new ShutterSpeedValue[0]));
	}

}
