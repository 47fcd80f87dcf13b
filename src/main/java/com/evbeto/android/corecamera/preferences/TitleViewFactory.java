/*
 * Supplies the views for the header TextSwitcher. Each call inflates preferences_title with the
 * fragment's activity, so the fragment must be attached when setFactory asks for the switcher's
 * two children.
 */
package com.evbeto.android.corecamera.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.evbeto.android.corecamera.R;

final class TitleViewFactory implements ViewSwitcher.ViewFactory {

    final BasePreferencesFragment fragment;

    TitleViewFactory(BasePreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View makeView() {
        return LayoutInflater.from(this.fragment.getActivity()).inflate(
                R.layout.preferences_title, null);
    }
}
