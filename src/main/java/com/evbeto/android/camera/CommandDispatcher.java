package com.evbeto.android.camera;

import com.evbeto.android.corecamera.VolumeActionHandler;

final class CommandDispatcher implements VolumeActionHandler {
	final Main this$0;

	CommandDispatcher(Main paramMain) {
		super();
		this.this$0 = paramMain;
	}

	@Override
	public final void onAction(int command) {
		switch (command) {
		default:
			break;
		
		case 100:
			this.this$0.settings.zoomIn();
			break;
		
		case 101:
			this.this$0.settings.zoomOut();
			break;
		
		case 200:
			this.this$0.cycleSetting(true, false, false);
			break;
		
		case 201:
			this.this$0.cycleSetting(false, false, false);
			break;
		
		case 202:
			this.this$0.cycleSetting(true, true, true);
			break;
			
		case 203:
			this.this$0.cycleSetting(false, true, true);
			break;
			
		case 102:
			this.this$0.cameraModeListener.onCameraModeChanged(3);
			break;

		case 103:
			this.this$0.cameraModeListener.onCameraModeChanged(2);
			break;
		
		case 104:
			this.this$0.cameraModeListener.onCameraModeChanged(4);
			break;
			
		case 105:
			this.this$0.cameraModeListener.onCameraModeChanged(2);
			break;
		}
	}
}
