/*
 * On the first global layout, marks the fragment's layout ready and shows the initial tab if a
 * Toggle has already arrived, so the tab appears once both have happened.
 */
package com.evbeto.android.corecamera.preferences;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;

final class ShowTabOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BasePreferencesFragment fragment;
    final View view;

    ShowTabOnLayoutListener(BasePreferencesFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @TargetApi(16)
    @Override
    public final void onGlobalLayout() {
        // Removed at once so it runs only once. The fragment adds it only on JellyBean or later,
        // as this call needs.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        this.fragment.layoutReady.set(true);

        if (this.fragment.eventReceived.get()) {
            this.fragment.showInitialTab();
        }
    }
}
