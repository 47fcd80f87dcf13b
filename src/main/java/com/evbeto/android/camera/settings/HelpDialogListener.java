/*
 * Calls AppHelper.openHelp with the fragment's activity when the preference is clicked, and
 * returns true so the click counts as handled.
 */
package com.evbeto.android.camera.settings;

import android.preference.Preference;

import com.evbeto.android.camera.AppHelper;

final class HelpDialogListener implements Preference.OnPreferenceClickListener
{
  HelpDialogListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceClick(Preference preference)
  {
    AppHelper.openHelp(settings.getActivity());
    return true;
  }
}
