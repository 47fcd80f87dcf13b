/*
 * Event that ImageParametersCallback posts when the popup is dismissed; it sets only the inherited
 * value, to 0.
 */
package com.evbeto.android.camera.settings;

import com.evbeto.android.corecamera.state.Options;

final class ShowViewEvent extends Options
{
  ShowViewEvent(ImageParametersCallback callback)
  {
    this.outer = callback;
    value = 0;
  }
  
  final ImageParametersCallback outer;
}
