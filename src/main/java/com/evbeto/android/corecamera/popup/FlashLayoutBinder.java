package com.evbeto.android.corecamera.popup;

import android.view.View;

import com.evbeto.android.corecamera.R;

/**
 * Wires the flash popup's mode buttons to the popup and hides the modes the camera lacks.
 */
final class FlashLayoutBinder implements LayoutBinder {
    final FlashPopup popup;

    /**
     * Each button with its mode code, as FlashPopup.onClick sets it.
     */
    private static final int[][] BUTTON_MODES = {
            {R.id.cFlashAuto, 0},
            {R.id.cFlashSlowSync, 1},
            {R.id.cFlashOn, 2},
            {R.id.cFlashOff, 3},
            {R.id.cFlashContinuous, 4},
            {R.id.cFlashRedEye, 5},
            {R.id.cFlashRedEyeFix, 6}};

    FlashLayoutBinder(FlashPopup flashPopup) {
        popup = flashPopup;
    }

    @Override
    public final void onViewInflated(View view) {
        for (int[] buttonMode : BUTTON_MODES) {
            View button = view.findViewById(buttonMode[0]);
            button.setOnClickListener(popup);
            if (!popup.camera.isFlashModeSupported(buttonMode[1])) {
                button.setVisibility(View.GONE);
            }
        }
    }
}
