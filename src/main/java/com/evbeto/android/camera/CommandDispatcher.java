/*
 * Maps numeric volume-key action codes to activity operations. Codes 100 and 101 zoom in and out
 * through the settings object. Codes 200 to 203 call cycleSetting with different flag
 * combinations. Codes 102 to 105 send a camera mode number to the activity's mode listener.
 */
package com.evbeto.android.camera;

import com.evbeto.android.corecamera.VolumeActionHandler;

final class CommandDispatcher implements VolumeActionHandler {
	final Main activity;

	CommandDispatcher(Main main) {
		this.activity = main;
	}

	@Override
	public final void onAction(int command) {
		switch (command) {
		default:
			break;
		
		case 100:
			this.activity.settings.zoomIn();
			break;
		
		case 101:
			this.activity.settings.zoomOut();
			break;
		
		case 200:
			this.activity.cycleSetting(true, false, false);
			break;
		
		case 201:
			this.activity.cycleSetting(false, false, false);
			break;
		
		case 202:
			this.activity.cycleSetting(true, true, true);
			break;
			
		case 203:
			this.activity.cycleSetting(false, true, true);
			break;
			
		case 102:
			this.activity.cameraModeListener.onCameraModeChanged(3);
			break;

		case 103:
			this.activity.cameraModeListener.onCameraModeChanged(2);
			break;
		
		case 104:
			this.activity.cameraModeListener.onCameraModeChanged(4);
			break;
			
		// Codes 103 and 105 both request mode 2. Any code not listed falls into default and does
		// nothing.
		case 105:
			this.activity.cameraModeListener.onCameraModeChanged(2);
			break;
		}
	}
}
