/*
 * Calls AppHelper.openAbout with the fragment's activity when the preference is clicked, and
 * returns true so Android treats the click as handled.
 */
package com.evbeto.android.camera.settings;

import android.preference.Preference;

import com.evbeto.android.camera.AppHelper;

final class AboutDialogListener implements Preference.OnPreferenceClickListener
{
  AboutDialogListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceClick(Preference preference) {
    
    AppHelper.openAbout(settings.getActivity());
    return true;
  }
}
