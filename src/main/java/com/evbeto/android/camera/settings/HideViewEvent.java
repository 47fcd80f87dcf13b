/*
 * Event that ImageParametersCallback posts on the EventBus when the popup shows; it sets the
 * inherited value to 1 and active to false.
 */
package com.evbeto.android.camera.settings;

import com.evbeto.android.corecamera.state.Options;

final class HideViewEvent extends Options
{
  HideViewEvent(ImageParametersCallback callback)
  {
    this.outer = callback;
    value = 1;
    active = false;
  }
  
  final ImageParametersCallback outer;
}
