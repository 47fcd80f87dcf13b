/*
 * Sends the camera information by email from a dialog button. It builds a plain-text ACTION_SEND
 * intent with a fixed recipient, a subject formatted with Build.MANUFACTURER and Build.MODEL, and
 * the info string as the body, then opens a chooser.
 */
package com.evbeto.android.camera.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.evbeto.android.camera.R;

final class EmailInfoListener implements DialogInterface.OnClickListener
{
  
  EmailInfoListener(CameraPreferences settings, String info)
  {
    this.settings = settings;
    this.info = info;
  }
  
  final CameraPreferences settings;
  final String info;
  
  public final void onClick(DialogInterface dialog, int which) {
    
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });

    intent.putExtra(Intent.EXTRA_SUBJECT,
        this.settings.getString(R.string.camera_parameters_of_en, Build.MANUFACTURER, Build.MODEL));
    
    // info is the same string CameraInfoListener shows in its dialog and copies to the clipboard,
    // so the email body matches that text.
    intent.putExtra(Intent.EXTRA_TEXT, this.info);
    
    this.settings.getActivity().startActivity(
        Intent.createChooser(intent, this.settings.getString(R.string.application_to_send_camera_parameters)));
  
  }
  
}
