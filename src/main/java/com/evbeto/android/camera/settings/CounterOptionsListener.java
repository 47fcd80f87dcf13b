package com.evbeto.android.camera.settings;

import android.preference.Preference;

import com.evbeto.android.corecamera.utils.CounterResetDialog;

final class CounterOptionsListener implements Preference.OnPreferenceClickListener
{
  CounterOptionsListener(CameraPreferences paramCameraPreferences) { this.settings = paramCameraPreferences; }
  
  CameraPreferences settings;
  
  /**
   * Opens the counter dialog and reports the click as handled.
   */
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    CounterResetDialog.showCounterDialog(settings.getActivity());
    return true;
  }
}
