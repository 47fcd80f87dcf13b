/*
 * Hands out listener instances while keeping CameraListener, VideoListener and PanelListener
 * package-private. Each call returns a new object.
 */
package com.evbeto.android.corecamera.utils;

import com.evbeto.android.corecamera.popup.PopupListener;
import com.evbeto.android.corecamera.ui.callbacks.PanelEventListener;

public final class ListenerFactory {

    public static PopupListener createCameraListener() {
        return new CameraListener();
    }

    public static PopupListener createVideoListener() {
        return new VideoListener();
    }

    public static PanelEventListener createPanelListener() {
        return new PanelListener();
    }
}
