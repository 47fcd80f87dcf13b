package com.evbeto.android.corecamera;

public interface OnAutoWhiteBalanceLockChangedListener {
    void onAutoWhiteBalanceLockChanged(boolean locked);
}
