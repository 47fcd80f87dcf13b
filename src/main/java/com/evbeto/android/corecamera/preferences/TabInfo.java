/*
 * One tab: its icon, its tag (used as the button tag, the screen key and the title), and the
 * button that buildTabs creates for it.
 */
package com.evbeto.android.corecamera.preferences;

import android.widget.ImageButton;

public final class TabInfo {
    public ImageButton button;

    public int iconResource;

    public CharSequence tabTag;

    public TabInfo(int iconResource, CharSequence tabTag) {
        this.iconResource = iconResource;
        this.tabTag = tabTag;
    }
}
