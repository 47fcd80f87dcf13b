/*
 * Calls AppHelper.openMarket with the fragment's activity when the buy_pro_raw preference is
 * clicked, and returns true so the click counts as handled.
 */
package com.evbeto.android.camera.settings;

import android.preference.Preference;

import com.evbeto.android.camera.AppHelper;

final class ProPurchaseListener implements Preference.OnPreferenceClickListener
{
  ProPurchaseListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceClick(Preference preference) {
    
    AppHelper.openMarket(settings.getActivity());
    
    return true;
  }
}
