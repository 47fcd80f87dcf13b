package com.evbeto.android.corecamera;

import android.view.View;

final class FocusLockListener implements AeListener {
    final BaseCamera camera;

    FocusLockListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public void onStateChanged(boolean locked) {
        // The AE-lock indicator may be absent from the layout; if present it is visible only
        // while locked.
        View lockView = camera.findViewById(R.id.lFocusLock);
        if (lockView != null) {
            DisplayUtils.setVisible(lockView, locked);
        }
    }
}
