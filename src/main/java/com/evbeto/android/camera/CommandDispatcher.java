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
			this.this$0.triggerShutter();
			break;
		
		case 101:
			this.this$0.stopCapture();
			break;
		
		case 200:
			if (Main.access$4400(this.this$0, true, false, false)) {
				this.this$0.triggerShutter();
			}
			break;
		
		case 201:
			Main.access$4400(this.this$0, false, false, false);
			this.this$0.triggerShutter();
			break;
		
		case 202:
			Main.access$4400(this.this$0, true, true, true);
			break;
			
		case 203:
			Main.access$4400(this.this$0, false, true, true);
			break;
			
		case 102:
			Main.access$7900(this.this$0);
			break;

		case 103:
			Main.access$8000(this.this$0);
			break;
		
		case 104:
			Main.access$8100(this.this$0);
			break;
			
		case 105:
			Main.access$8200(this.this$0);
			break;
		}
	}
}
