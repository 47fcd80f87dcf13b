/*
 * Runs once the settings_image layout is inflated: stores the three seek bars on the popup, sizes
 * each to its camera parameter's range, makes the popup the listener of the bars and the reset
 * button, and then has the popup move the bars to the camera's current values.
 */
package com.evbeto.android.corecamera.popup;

import android.view.View;
import android.widget.SeekBar;

import com.evbeto.android.corecamera.R;

/**
 * Wires the image-parameters popup's sliders and reset button after inflation; each slider spans
 * its parameter's range from the camera.
 */
final class SettingsLayoutBinder implements LayoutBinder {
    final SettingsPopup popup;

    SettingsLayoutBinder(SettingsPopup settingsPopup) {
        popup = settingsPopup;
    }

    @Override
    public final void onViewInflated(View view) {
        popup.saturationBar = (SeekBar) view.findViewById(R.id.sSaturation);
        // Bars count from 0, so a range of -3 to 3 gives a max of 6; SettingsPopup adds the
        // minimum back when it writes a value.
        popup.saturationBar.setMax(popup.camera.getMaxSaturation() - popup.camera.getMinSaturation());
        popup.contrastBar = (SeekBar) view.findViewById(R.id.sContrast);
        popup.contrastBar.setMax(popup.camera.getMaxContrast() - popup.camera.getMinContrast());
        popup.sharpnessBar = (SeekBar) view.findViewById(R.id.sSharpness);
        popup.sharpnessBar.setMax(popup.camera.getMaxSharpness() - popup.camera.getMinSharpness());
        popup.saturationBar.setOnSeekBarChangeListener(popup);
        popup.contrastBar.setOnSeekBarChangeListener(popup);
        popup.sharpnessBar.setOnSeekBarChangeListener(popup);
        view.findViewById(R.id.cResetImageParameters).setOnClickListener(popup);
        // Must come after all three bar fields are set, because refreshDisplay uses each of them.
        popup.refreshDisplay();
    }
}
