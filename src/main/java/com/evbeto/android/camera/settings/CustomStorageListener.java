/*
 * Starts the custom storage folder picker when the preference is clicked. On Android 4.4 it first
 * shows a do-not-show-again notice, and that notice's OK button starts the picker through
 * CustomStorageOkListener. On other versions it starts the picker at once and, if pickFolder
 * returns false, explains that custom folders are unsupported.
 */
package com.evbeto.android.camera.settings;

import android.app.AlertDialog;
import android.os.Build;
import android.preference.Preference;

import com.evbeto.android.camera.R;
import com.evbeto.android.corecamera.model.storage.StoragePaths;
import com.evbeto.android.corecamera.utils.DoNotShowAgainDialog;

final class CustomStorageListener implements Preference.OnPreferenceClickListener {
  
  CustomStorageListener(CameraPreferences settings) { this.settings = settings; }
  
  CameraPreferences settings;
  
  public final boolean onPreferenceClick(Preference preference) {
    
    // Only API 19 exactly takes this path; both older and newer versions go to the else branch.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      
      new DoNotShowAgainDialog(settings.getActivity(), "dnsa-kitkat-storage")
      .setMessageResId(R.string.dnsa_kitkat_storage_information_message)
      .setPositiveButton(R.string.ok, new CustomStorageOkListener(this)).show();
    } else {
      
      boolean fResult = StoragePaths.pickFolder(settings);
      
      if (fResult != true) {
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getActivity());
        builder.setMessage(R.string.this_device_does_not_support_custom_storage_folder).setPositiveButton(R.string.ok, null);
        
        AlertDialog dialog = builder.create();
        dialog.show();
      
      }
    }
    // Returns true on every path, including when the picker could not be started.
    return true;
  }
}
