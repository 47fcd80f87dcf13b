/*
 * Shows CounterResetDialog for the fragment's activity when the counter options preference is
 * clicked. Returning true tells Android the click was handled, so no default action follows.
 */
package com.evbeto.android.camera.settings;

import android.preference.Preference;

import com.evbeto.android.corecamera.utils.CounterResetDialog;

final class CounterOptionsListener implements Preference.OnPreferenceClickListener
{
  CounterOptionsListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceClick(Preference preference)
  {
    CounterResetDialog.showCounterDialog(settings.getActivity());
    return true;
  }
}
