package com.evbeto.android.corecamera;

/**
 * Told of a change of mode, given as a code. The intervalometer's SequenceController sends 0 for
 * each step and 1 when the sequence ends; its pause and stop controls send 1 and 0.
 */
public interface ModeChangeListener {

    public void onModeChanged(int mode);

}
