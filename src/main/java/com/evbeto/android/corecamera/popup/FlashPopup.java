/*
 * Popup listing flash modes, shown at the left edge with a grow-right reveal. Each click sets a
 * flash mode number on the settings, notifies the flash listener and closes the popup through
 * dismissPopup. An unmatched view id changes nothing but still notifies and closes.
 * setFlashListener must be called before any click, because onClick calls the listener without a
 * null check.
 */
package com.evbeto.android.corecamera.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.evbeto.android.corecamera.SettingChangeListener;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.R;

public final class FlashPopup extends BasePopup implements View.OnClickListener {
    private SettingChangeListener flashListener;

    public FlashPopup(Context context, CameraSettings2 camera) {
        super(context, camera);
    }

    @Override
    public final void showContent() {
        showWithLayout(R.layout.settings_flash, new FlashLayoutBinder(this), R.style.Animations_GrowRight, Gravity.LEFT);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // cFlashAuto maps to 0, cFlashSlowSync to 1, cFlashOn to 2, cFlashOff to 3,
        // cFlashContinuous to 4, cFlashRedEye to 5 and cFlashRedEyeFix to 6.
        if (id == R.id.cFlashAuto) {
            camera.setFlashMode(0);
        } else if (id == R.id.cFlashOn) {
            camera.setFlashMode(2);
        } else if (id == R.id.cFlashOff) {
            camera.setFlashMode(3);
        } else if (id == R.id.cFlashSlowSync) {
            camera.setFlashMode(1);
        } else if (id == R.id.cFlashContinuous) {
            camera.setFlashMode(4);
        } else if (id == R.id.cFlashRedEye) {
            camera.setFlashMode(5);
        } else if (id == R.id.cFlashRedEyeFix) {
            camera.setFlashMode(6);
        }
        flashListener.onSettingChanged();
        dismissPopup();
    }

    public final FlashPopup setFlashListener(SettingChangeListener listener) {
        flashListener = listener;
        return this;
    }
}
