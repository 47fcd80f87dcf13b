/*
 * showContent shows the settings_image layout centred with a grow-up animation, and
 * SettingsLayoutBinder fills the bar fields and wires them back to this popup. Moving a bar writes
 * progress plus the minimum to the camera. The reset button restores the camera's defaults and
 * then reads them back into the bars.
 */
package com.evbeto.android.corecamera.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.R;

/**
 * The image-parameters popup: one slider each for saturation, contrast and sharpness over the
 * camera's range, and a button that resets all three to the camera's defaults.
 */
public final class SettingsPopup extends BasePopup implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Set by SettingsLayoutBinder on inflation and null until then, so refreshDisplay must not run
     * before showContent's layout is inflated.
     */
    SeekBar saturationBar;
    SeekBar contrastBar;
    SeekBar sharpnessBar;

    public SettingsPopup(Context context, CameraSettings2 camera) {
        super(context, camera);
    }

    @Override
    public final void showContent() {
        showWithLayout(R.layout.settings_image, new SettingsLayoutBinder(this), R.style.Animations_GrowUp, Gravity.CENTER);
    }

    /**
     * The bars count from 0, so each value is the bar's progress plus the parameter's minimum.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // refreshDisplay's setProgress calls arrive here with fromUser false and are skipped, so
        // reading values into the bars never writes them to the camera again.
        if (!fromUser) {
            return;
        }
        int id = seekBar.getId();
        if (id == R.id.sSaturation) {
            camera.setSaturation(progress + camera.getMinSaturation());
        } else if (id == R.id.sContrast) {
            camera.setContrast(progress + camera.getMinContrast());
        } else if (id == R.id.sSharpness) {
            camera.setSharpness(progress + camera.getMinSharpness());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.cResetImageParameters) {
            camera.resetSaturation();
            camera.resetContrast();
            camera.resetSharpness();
            // The resets change only the camera, so the bars are moved to the new values here.
            refreshDisplay();
        }
    }

    final void refreshDisplay() {
        // Inverse of onProgressChanged: with a minimum saturation of -2 and a saturation of 1, the
        // bar sits at 3.
        saturationBar.setProgress(camera.getSaturation() - camera.getMinSaturation());
        contrastBar.setProgress(camera.getContrast() - camera.getMinContrast());
        sharpnessBar.setProgress(camera.getSharpness() - camera.getMinSharpness());
    }
}
