package com.evbeto.android.camera.settings;

import android.content.DialogInterface;

import com.evbeto.android.corecamera.model.storage.StoragePaths;

final class CustomStorageOkListener implements DialogInterface.OnClickListener
{
  
  CustomStorageOkListener(CustomStorageListener paramCustomStorageListener)
  {
    this.listener = paramCustomStorageListener;
  }
  
  final CustomStorageListener listener;
  
  /**
   * Opens the folder picker. Its result is ignored here, unlike in CustomStorageListener.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    StoragePaths.pickFolder(this.listener.settings);
  }
}
