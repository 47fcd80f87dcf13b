/*
 * Sets the opacity of the activity's camera controls in one step, optionally animated, according
 * to a mode number fixed at construction. run() turns the mode into a target alpha and a set of
 * views to spare. It then looks each control up by id, collects the views that are not spared, and
 * hands that list to DisplayUtils.setViewsAlpha.
 */
package com.evbeto.android.camera;

import android.view.View;
import android.widget.LinearLayout;

import com.evbeto.android.corecamera.DisplayUtils;

import java.util.ArrayList;

final class ControlsVisibilityRunnable implements Runnable {
	final Main activity;
	
	final boolean animate;
	
	final int mode;
	
	ControlsVisibilityRunnable(Main main, int mode, boolean animate) {
		this.activity = main;
		this.mode = mode;
		this.animate = animate;
	}
	
	public final void run() {
		float alpha;
		boolean visible;
		boolean keepStops;
		boolean keepIndicators;
		boolean keepParameters;
		// Mode 0, or any value not listed, shows everything, and modes 1 and 3 hide everything.
		// Mode 2 spares the stops display and the parameter display, mode 4 spares only the
		// parameter display, and mode 5 spares only the indicators. Spared views are not passed to
		// setViewsAlpha, so this runnable does not change them.
		switch (this.mode) {
			default:
				visible = true;
				keepStops = false;
				keepIndicators = false;
				keepParameters = false;
				break;
			case 1:
			case 3:
				visible = false;
				keepStops = false;
				keepIndicators = false;
				keepParameters = false;
				break;
			case 2:
				visible = false;
				keepStops = true;
				keepIndicators = false;
				keepParameters = true;
				break;
			case 4:
				visible = false;
				keepStops = false;
				keepIndicators = false;
				keepParameters = true;
				break;
			case 5:
				visible = false;
				keepStops = false;
				keepIndicators = true;
				keepParameters = false;
				break;
		}
		// Mode 3 dims instead of hiding, using alpha 0.2 rather than 0, so the controls stay
		// faintly visible. For example, mode 1 gives 0.0 and mode 0 gives 1.0.
		if (visible) {
			alpha = 1.0F;
		} else if (this.mode == 3) {
			alpha = 0.2F;
		} else {
			alpha = 0.0F;
		}
		View capture = this.activity.findViewById(R.id.cCapture);
		View preferences = this.activity.findViewById(R.id.cPreferences);
		View whiteBalance = this.activity.findViewById(R.id.cWhiteBalance);
		LinearLayout secondaryControls = this.activity.findViewById(R.id.layoutSecondaryControls);
		View stopsDisplay = this.activity.findViewById(R.id.sdStopsDisplay);
		View bottomBar = this.activity.findViewById(R.id.tBottomBar);
		LinearLayout mainControls = this.activity.findViewById(R.id.layoutMainControls);
		View switchToVideo = this.activity.findViewById(R.id.cSwitchToVideo);
		View switchCamera = this.activity.findViewById(R.id.cSwitchCamera);
		View indicators = this.activity.findViewById(R.id.lIndicators);
		View parameterDisplay = this.activity.findViewById(R.id.layoutParameterDisplay);
		View focusRect = this.activity.findViewById(R.id.iFocusRect);
		// Nine views are always listed, and up to three more depending on the flags: 12 by
		// default, 10 in mode 2, and 11 in modes 4 and 5.
		ArrayList<View> views = new ArrayList<View>();
		views.add(capture);
		views.add(preferences);
		views.add(secondaryControls);
		if (!keepStops){
			views.add(stopsDisplay);
		}
		views.add(bottomBar);
		views.add(mainControls);
		views.add(whiteBalance);
		views.add(switchToVideo);
		views.add(switchCamera);
		views.add(focusRect);
		if (!keepIndicators){
			views.add(indicators);
		}
		if (!keepParameters){
			views.add(parameterDisplay);
		}
		DisplayUtils.setViewsAlpha(alpha, this.animate, views);
	}
}
