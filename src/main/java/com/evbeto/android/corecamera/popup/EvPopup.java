package com.evbeto.android.corecamera.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evbeto.android.corecamera.SettingChangeListener;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.StopsDisplay;
import com.evbeto.android.corecamera.ui.SlideDirection;
import com.evbeto.android.corecamera.ui.TextSlider;

import java.util.Locale;

public final class EvPopup extends BasePopup implements View.OnClickListener {
    TextSlider evSlider;
    StopsDisplay stopsDisplay;
    private SettingChangeListener adjustListener;

    public EvPopup(Context context, CameraSettings2 camera) {
        super(context, camera);
    }

    @Override
    public final void showContent() {
        showWithLayout(R.layout.settings_ev, new EvLayoutBinder(this), R.style.Animations_GrowUp, Gravity.BOTTOM);
    }

    @Override
    public final void onClick(View v) {
        // setEv reports whether the value changed; the slider animates only then, but the display
        // is refreshed either way.
        int currentEv = camera.getEvValue();
        int id = v.getId();
        boolean evChanged;
        if (id == R.id.cDecrease) {
            evChanged = camera.setEv(currentEv - 1, true);
            this.evSlider.slide(evChanged ? SlideDirection.DECREASE : SlideDirection.NONE);
        } else if (id == R.id.cIncrease) {
            evChanged = camera.setEv(currentEv + 1, true);
            this.evSlider.slide(evChanged ? SlideDirection.INCREASE : SlideDirection.NONE);
        } else if (id == R.id.cBracketShots) {
            // 1, 3, 5, 7 shots, then 1 again, also where the wider bracket would leave the EV range.
            if (!camera.setBracketShots(camera.getBracketShots() + 2)) {
                camera.setBracketShots(1);
            }
        } else if (id == R.id.cBracketStop) {
            // One EV step wider, up to the EV range, then 0 (no bracket).
            if (camera.getBracketStopIndex() >= camera.getMaxEv() || !camera.setBracketStopIndex(camera.getBracketStopIndex() + 1)) {
                camera.setBracketStopIndex(0);
            }
        }
        refreshDisplay();
    }

    /**
     * Shows value times step with one decimal and a '.' separator in every locale, e.g. -2 × 0.333
     * gives "-0.7", and the bracket: its shots and its stops either side. The adjust listener must
     * already be set, since this also runs while the layout binds.
     */
    final void refreshDisplay() {
        this.evSlider.setText(String.format(Locale.ENGLISH, "%.1f", this.camera.getEvValue() * this.camera.getEvStep()));
        this.stopsDisplay.setCurrentStop(this.camera.getEvValue());
        this.stopsDisplay.setBracketCount(this.camera.getBracketShots());
        this.stopsDisplay.setBracketStep(this.camera.getBracketStopIndex());
        this.stopsDisplay.invalidate();
        ((TextView) contentView.findViewById(R.id.cBracketShots)).setText(String.valueOf(camera.getBracketShots()));
        ((TextView) contentView.findViewById(R.id.cBracketStop)).setText(String.format(Locale.ENGLISH, "±%.1f",
                camera.getBracketStopIndex() * camera.getEvStep()));
        this.adjustListener.onSettingChanged();
    }

    /**
     * Must be called before showContent, because binding calls refreshDisplay.
     */
    public final EvPopup setAdjustListener(SettingChangeListener listener) {
        adjustListener = listener;
        return this;
    }
}
