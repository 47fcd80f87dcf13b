/*
 * Mutable holder for one area rectangle plus the FocusMeteringController that created it.
 */
package com.evbeto.android.corecamera;

import android.graphics.Rect;

public final class MeteringArea {

    public Rect area;
    final FocusMeteringController owner;

    public MeteringArea(FocusMeteringController focus) {
        owner = focus;
    }

}
