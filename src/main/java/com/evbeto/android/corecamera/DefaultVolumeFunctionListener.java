package com.evbeto.android.corecamera;

/**
 * The listener a VolumeKeyHandler starts with: applied functions are ignored until one is set.
 */
final class DefaultVolumeFunctionListener implements VolumeFunctionListener {
    final VolumeKeyHandler handler;

    DefaultVolumeFunctionListener(VolumeKeyHandler volumeKeyHandler) {
        handler = volumeKeyHandler;
    }

    @Override
    public final void onFunctionApplied(int function) {
    }
}
