package com.evbeto.android.camera.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.ClipboardManager;

import com.evbeto.android.camera.R;
import com.evbeto.android.corecamera.CameraSettings2;

final class CameraInfoListener implements Preference.OnPreferenceClickListener
{
  
  CameraInfoListener(CameraPreferences settings)
  {
    this.settings = settings;
  }
  
  final CameraPreferences settings;
  
  /**
   * Copies the supported-settings description to the clipboard, then shows it in a dialog. Any
   * exception while building or showing the dialog ends the click unhandled (false), with the
   * description left on the clipboard.
   */
  public final boolean onPreferenceClick(Preference preference)
  {
    // one pass: the dialog is shown, or the click ends unhandled
    while (true) {
      String s = CameraSettings2.describeSupportedSettings();

      ClipboardManager clipboard = (ClipboardManager)settings.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(s);
      
      String message;
      try {
        // If the localized format fails, the English string is used instead.
        message = settings.getString(R.string.camera_information_text, s);
      } catch (Exception e) {
        message = settings.getString(R.string.camera_information_text_en, s);
      
      }
      
      try {
        AlertDialog dialog = new AlertDialog.Builder(settings.getActivity())
        .setMessage(message)
        .setTitle(settings.getString(R.string.camera_information_title))
        .setPositiveButton(settings.getString(R.string.done), null)
        .setNeutralButton(settings.getString(R.string.send_via_email),
            new EmailInfoListener(settings, s)).create();
        dialog.show();
        
        return true;
      } catch (Exception e) {
        return false;
      }
    }
  }
}
