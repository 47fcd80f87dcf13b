/*
 * Listens to the settings popup. When the popup is shown, it fades the preferences fragment's view
 * out and posts a HideViewEvent on the default EventBus. When the popup is dismissed, it fades the
 * view back in and posts a ShowViewEvent.
 */
package com.evbeto.android.camera.settings;

import android.view.View;

import com.evbeto.android.corecamera.popup.BasePopup;
import com.evbeto.android.corecamera.popup.PopupListener;

final class ImageParametersCallback implements PopupListener
{
  
  ImageParametersCallback(ImageParametersListener listener)
  {
    this.listener = listener;
  }
  
  final ImageParametersListener listener;
  
  public final void onPopupDismissed()
  {
    View view = this.listener.settings.getView();
    // Fragment.getView returns null when the fragment has no view; the fade is skipped, but the
    // event is still posted.
    if (view != null) {
    view.animate().alpha(1.0F);
    }
    de.greenrobot.event.EventBus.getDefault().post(new ShowViewEvent(this));
  }
  
  public final void onPopupShown(BasePopup popup) {
    
    View view = this.listener.settings.getView();
    if (view != null) {
    
      view.animate().alpha(0.0F);
    }
    de.greenrobot.event.EventBus.getDefault().post(new HideViewEvent(this));
  
  }
}
