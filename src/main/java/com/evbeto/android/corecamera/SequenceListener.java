package com.evbeto.android.corecamera;

/**
 * Told of the steps of a timed sequence: 0 for each step, 1 when it ends.
 */
public interface SequenceListener {

    public void onSequenceEvent(int event);

}
