package com.evbeto.android.corecamera;

/**
 * A boolean gate that starts enabled. Enabling it notifies the ModeChangeListener with mode 1.
 */
public final class ConditionalCallbackGate {

    private ModeChangeListener callback;
    private boolean enabled;

    public ConditionalCallbackGate() {
        callback = null;
        enabled = true;
    }

    /**
     * Enables or disables the gate; enabling it notifies the callback.
     *
     * @param enabled true to enable it, false to disable it
     */
    public synchronized final void setEnabled(boolean enabled) {

        this.enabled = enabled;

        // Fires on every enable call, even if already enabled, and runs the callback while holding
        // this object's lock.
        if (this.enabled && callback != null) {
            callback.onModeChanged(1);
        }

    }

    public synchronized final boolean isEnabled() {
        return enabled;
    }

    public final void setCallback(ModeChangeListener callback) {
        this.callback = callback;
    }

}
