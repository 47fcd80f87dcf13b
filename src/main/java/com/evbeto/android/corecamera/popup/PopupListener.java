/*
 * Callbacks a popup sends when it has been shown and when it is dismissed.
 */
package com.evbeto.android.corecamera.popup;

public interface PopupListener {
    void onPopupDismissed();

    void onPopupShown(BasePopup basePopup);
}
