/*
 * Callback that receives a new list of metering areas from a source.
 */
package com.evbeto.android.corecamera;

import java.util.List;

public interface MeteringAreasListener {

    public void onAreasChanged(List<MeteringArea> focusAreas);

}
