/*
 * Checks a new custom file name pattern before the preference stores it. An invalid pattern shows
 * an error dialog and returns false, which makes Android discard the change and keep the old
 * value.
 */
package com.evbeto.android.camera.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.evbeto.android.camera.R;
import com.evbeto.android.corecamera.CameraSettings2;

final class CustomFileNameListener implements Preference.OnPreferenceChangeListener
{
  CustomFileNameListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    boolean value = true;
    
    // The cast assumes the preference supplies a String; any other type throws ClassCastException
    // before validation.
    if (!CameraSettings2.isValidFilenamePattern((String) newValue)) {
    
      AlertDialog.Builder builder = new AlertDialog.Builder(settings.getActivity());
      builder.setMessage(R.string.the_custom_file_name_is_not_valid)
            .setPositiveButton(settings.getString(R.string.ok), null);
      
      AlertDialog dialog = builder.create();
      dialog.show();
    
      value = false;
    }
    return value;  
  }
}
