/*
 * Discards every area list; FocusMeteringController installs it at construction, so onFaces has a
 * listener before setAreasListener is called.
 */
package com.evbeto.android.corecamera;

import java.util.List;

final class NoOpFocusAreasListener implements MeteringAreasListener {

    final FocusMeteringController focusController;

    NoOpFocusAreasListener(FocusMeteringController focus) {
        focusController = focus;
    }

    @Override
    public final void onAreasChanged(List<MeteringArea> areas) {
        // empty
    }
}
