/*
 * Handles changes to the shutter sound checkbox. Turning it off shows a do-not-show-again notice
 * with an OK button, with the do-not-show-again box already checked. Turning it on, or a value
 * that is not a Boolean, shows nothing.
 */
package com.evbeto.android.camera.settings;

import android.preference.Preference;

import com.evbeto.android.camera.R;
import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class ShutterSoundListener implements
    Preference.OnPreferenceChangeListener {
  
  ShutterSoundListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceChange(Preference preference,
      Object newValue) {
    if ((newValue instanceof Boolean)) {
      
      boolean value = ((Boolean) newValue).booleanValue();
      if (value == false) {
        
        new DoNotShowAgainDialog(settings.getActivity(), "shutter-sound-deactivation")
        .setMessageResId(R.string.shutter_sound_deactivation_message)
        .setPositiveButton(R.string.ok, null)
        .setCheckedState(true).show();
    
      }
    }
    // Always returns true, so the new value is stored even when the notice appears; the notice
    // only informs.
    return true;
  }

}
