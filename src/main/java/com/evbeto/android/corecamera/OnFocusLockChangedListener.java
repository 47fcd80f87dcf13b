package com.evbeto.android.corecamera;

public interface OnFocusLockChangedListener {
    void onFocusLockChanged(boolean locked);
}
