package com.evbeto.android.corecamera.popup;

import android.view.View;

/**
 * Finds and wires a popup's views right after its layout is inflated.
 */
public interface LayoutBinder {
    void onViewInflated(View view);
}
