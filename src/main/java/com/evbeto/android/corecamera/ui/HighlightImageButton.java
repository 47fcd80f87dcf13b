package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button of the camera controls; popups rotate these buttons with the screen.
 */
public class HighlightImageButton extends ImageButton {

    public HighlightImageButton(Context context) {
        super(context);
    }

    public HighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
