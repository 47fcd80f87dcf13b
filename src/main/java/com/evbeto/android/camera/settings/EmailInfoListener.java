package com.evbeto.android.camera.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.evbeto.android.camera.R;

final class EmailInfoListener implements DialogInterface.OnClickListener
{
  
  EmailInfoListener(CameraPreferences paramCameraPreferences, String paramString)
  {
    this.settings = paramCameraPreferences;
    this.info = paramString;
  }
  
  final CameraPreferences settings;
  final String info;
  
  /**
   * Sends the camera information through a chooser. The subject holds the device manufacturer and
   * model, and the body is the same text copied to the clipboard.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.EMAIL", new String[] { "support@mail.example" });

    localIntent.putExtra("android.intent.extra.SUBJECT",
        this.settings.getString(R.string.camera_parameters_of_en, Build.MANUFACTURER, Build.MODEL));
    
    localIntent.putExtra("android.intent.extra.TEXT", this.info);
    
    CameraPreferences localCameraPreferences = this.settings;
    this.settings.getActivity().startActivity(
        Intent.createChooser(localIntent, localCameraPreferences.getString(R.string.application_to_send_camera_parameters)));
  
  }
  
}
