/*
 * Opens a SettingsPopup for the camera controller when the image parameters preference is clicked.
 * Only in landscape does it attach an ImageParametersCallback, which fades the fragment and posts
 * EventBus events; in portrait the popup shows with no listener.
 */
package com.evbeto.android.camera.settings;

import android.content.res.Configuration;
import android.preference.Preference;

import com.evbeto.android.camera.Main;
import com.evbeto.android.corecamera.popup.SettingsPopup;

final class ImageParametersListener implements Preference.OnPreferenceClickListener
{
  ImageParametersListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceClick(Preference preference)
  {
    // The activity is cast to Main to reach its camera controller, so this only works when the
    // fragment is hosted by Main.
    SettingsPopup popup = new SettingsPopup(this.settings.getActivity(), 
        ((Main)this.settings.getActivity()).getCameraController());
    
    // Only in landscape does the settings
    // view fade while the popup shows.
    if (this.settings.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      popup.setPopupListener(new ImageParametersCallback(this));
    }
    popup.showContent();
    return true;
  }
}
