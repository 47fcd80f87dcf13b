/*
 * Handles the OK button of the Android 4.4 storage notice by starting the folder picker with the
 * fragment held by CustomStorageListener. It ignores pickFolder's result, so no unsupported dialog
 * appears here.
 */
package com.evbeto.android.camera.settings;

import android.content.DialogInterface;

import com.evbeto.android.corecamera.model.storage.StoragePaths;

final class CustomStorageOkListener implements DialogInterface.OnClickListener
{
  
  CustomStorageOkListener(CustomStorageListener listener)
  {
    this.listener = listener;
  }
  
  final CustomStorageListener listener;
  
  public final void onClick(DialogInterface dialog, int which)
  {
    StoragePaths.pickFolder(this.listener.settings);
  }
}
