/*
 * Wires the EV popup's inflated layout. Both step buttons send clicks and repeating touches to the
 * popup, the two bracket buttons send clicks, and the slider and stop display are stored on the
 * popup. The stop display is set up from the camera's EV values. refreshDisplay then fills in the
 * text and the bracket and calls the adjust listener, so that listener must be set before
 * showContent.
 */
package com.evbeto.android.corecamera.popup;

import android.view.View;

import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.StopsDisplay;
import com.evbeto.android.corecamera.ui.HighlightImageButton;
import com.evbeto.android.corecamera.ui.RepeatingTouchListener;
import com.evbeto.android.corecamera.ui.TextSlider;

final class EvLayoutBinder implements LayoutBinder {
    final EvPopup popup;

    EvLayoutBinder(EvPopup evPopup) {
        popup = evPopup;
    }

    @Override
    public final void onViewInflated(View view) {
        HighlightImageButton minusButton = (HighlightImageButton) view.findViewById(R.id.cDecrease);
        minusButton.setOnClickListener(popup);
        minusButton.setOnTouchListener(new RepeatingTouchListener(popup));
        HighlightImageButton plusButton = (HighlightImageButton) view.findViewById(R.id.cIncrease);
        plusButton.setOnClickListener(popup);
        plusButton.setOnTouchListener(new RepeatingTouchListener(popup));
        view.findViewById(R.id.cBracketShots).setOnClickListener(popup);
        view.findViewById(R.id.cBracketStop).setOnClickListener(popup);
        // Both fields must be assigned before refreshDisplay, which uses them.
        popup.evSlider = (TextSlider) view.findViewById(R.id.tCurrentEV);
        popup.stopsDisplay = (StopsDisplay) view.findViewById(R.id.sdCompensationDisplay);
        // The stop scale takes its range, step and current value from the camera; refreshDisplay
        // adds the bracket.
        popup.stopsDisplay.setMinStop(popup.camera.getMinEv());
        popup.stopsDisplay.setMaxStop(popup.camera.getMaxEv());
        popup.stopsDisplay.setStepSize(popup.camera.getEvStep());
        popup.stopsDisplay.setCurrentStop(popup.camera.getEvValue());
        popup.stopsDisplay.invalidate();
        popup.refreshDisplay();
    }
}
