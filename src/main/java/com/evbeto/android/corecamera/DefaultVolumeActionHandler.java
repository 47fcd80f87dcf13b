package com.evbeto.android.corecamera;

/**
 * The handler a VolumeKeyHandler starts with: actions are ignored until a primary handler is set.
 */
final class DefaultVolumeActionHandler implements VolumeActionHandler {
    final VolumeKeyHandler handler;

    DefaultVolumeActionHandler(VolumeKeyHandler volumeKeyHandler) {
        handler = volumeKeyHandler;
    }

    @Override
    public final void onAction(int action) {
    }
}
