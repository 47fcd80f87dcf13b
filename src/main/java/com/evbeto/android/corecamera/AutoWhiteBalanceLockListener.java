/*
 * Shows the lAutoWhiteBalanceLock view while the reported lock state is true and hides it
 * otherwise. A layout without that view is left alone.
 */
package com.evbeto.android.corecamera;

import android.view.View;

final class AutoWhiteBalanceLockListener implements AeLockListener {
    final BaseCamera camera;

    AutoWhiteBalanceLockListener(BaseCamera baseCamera) {
        camera = baseCamera;
    }

    @Override
    public void onStateChanged(boolean locked) {
        View lockView = camera.findViewById(R.id.lAutoWhiteBalanceLock);
        if (lockView != null) {
            DisplayUtils.setVisible(lockView, locked);
        }
    }
}
