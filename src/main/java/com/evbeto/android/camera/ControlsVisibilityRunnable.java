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
		float f;
		// flag1: fully visible, flag2: keep stops display, flag3: keep indicators, flag4: keep parameter display
		boolean flag1;
		boolean flag2;
		boolean flag3;
		boolean flag4;
		switch (this.mode) {
			default:
				flag1 = true;
				flag2 = false;
				flag3 = false;
				flag4 = false;
				break;
			case 1:
			case 3:
				flag1 = false;
				flag2 = false;
				flag3 = false;
				flag4 = false;
				break;
			case 2:
				flag1 = false;
				flag2 = true;
				flag3 = false;
				flag4 = true;
				break;
			case 4:
				flag1 = false;
				flag2 = false;
				flag3 = false;
				flag4 = true;
				break;
			case 5:
				flag1 = false;
				flag2 = false;
				flag3 = true;
				flag4 = false;
				break;
		}
		if (flag1) {
			f = 1.0F;
		} else if (this.mode == 3) {
			f = 0.2F;
		} else {
			f = 0.0F;
		}
		View v1 = this.activity.findViewById(R.id.cCapture);
		View v2 = this.activity.findViewById(R.id.cPreferences);
		View v3 = this.activity.findViewById(R.id.cWhiteBalance);
		LinearLayout l1 = (LinearLayout)this.activity.findViewById(R.id.layoutSecondaryControls);
		View v4 = this.activity.findViewById(R.id.sdStopsDisplay);
		View v5 = this.activity.findViewById(R.id.tBottomBar);
		LinearLayout l2 = (LinearLayout)this.activity.findViewById(R.id.layoutMainControls);
		View v6 = this.activity.findViewById(R.id.cSwitchToVideo);
		View v7 = this.activity.findViewById(R.id.cSwitchCamera);
		View v8 = this.activity.findViewById(R.id.lIndicators);
		View v9 = this.activity.findViewById(R.id.layoutParameterDisplay);
		View v10 = this.activity.findViewById(R.id.iFocusRect);
		ArrayList<View> l = new ArrayList<View>();
		l.add(v1);
		l.add(v2);
		l.add(l1);
		if (!flag2){
			l.add(v4);
		}
		l.add(v5);
		l.add(l2);
		l.add(v3);
		l.add(v6);
		l.add(v7);
		l.add(v10);
		if (!flag3){
			l.add(v8);
		}
		if (!flag4){
			l.add(v9);
		}
		DisplayUtils.setViewsAlpha(f, this.animate, l);
	}
}
