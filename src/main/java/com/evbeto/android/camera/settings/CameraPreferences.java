package com.evbeto.android.camera.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.provider.DocumentFile;

import com.evbeto.android.camera.AppHelper;
import com.evbeto.android.camera.R;
import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.camera.compat.CameraInterface;
import com.evbeto.android.camera.raw.legacy.LegacyCamera;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.evbeto.android.corecamera.preferences.BasePreferencesFragment;
import com.evbeto.android.corecamera.preferences.PathPreference;
import com.evbeto.android.corecamera.preferences.ReloadablePreference;
import com.evbeto.android.corecamera.preferences.TabInfo;

import java.io.File;

/**
 * A preferences fragment to hold the camera settings.
 */
public final class CameraPreferences extends BasePreferencesFragment {
  
  
  /**
   * A callback for when the fragment is created. It only calls the parent class to have it internally initialize.
   * 
   * @param savedInstanceState
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
  
  
  /** The keys to each of the tabs */
  public final static CharSequence quickSettingsKey   = "quick_settings";
  public final static CharSequence generalSettingsKey = "general_camera_settings";
  public final static CharSequence photoEncodingKey   = "photo_encoding_settings";
  public final static CharSequence viewfinderKey      = "viewfinder";
  public final static CharSequence aboutKey           = "about";
  
  
  /**
   * Returns the tabs that will be created.
   * 
   * @return An array of all the tabs
   */
  @Override
  protected final TabInfo[] getTabs()
  {
    // Each key here is also the title that setTabTitle receives and compares against.
    return new TabInfo[] {
        new TabInfo(R.drawable.config3, quickSettingsKey),
        new TabInfo(R.drawable.camera, generalSettingsKey),
        new TabInfo(R.drawable.image2, photoEncodingKey),
        new TabInfo(R.drawable.viewfinder, viewfinderKey),
        new TabInfo(R.drawable.help, aboutKey) };
  }
  
  /**
   * Reloads the preferences that need to be reloaded.
   */
  @Override
  protected final void onPreferencesLoaded()
  {
    // Rekeys these entries through CameraSettings2.prefKey. setTabTitle finds image_resolution and
    // liveview_resolution only by the rewritten key.
    bindPreference("image_resolution");
    bindPreference("liveview_resolution");
    bindPreference("rotation_correction");
  }
  
  /**
   * Keys that are not found are skipped. reload runs only after the key has been replaced.
   */
  private void bindPreference(String key) {
    Preference pref = findPreference(key);
    if (pref != null) {
      pref.setKey(CameraSettings2.prefKey(key));
      if (pref instanceof ReloadablePreference) {
        ReloadablePreference rp = (ReloadablePreference)pref;
        rp.reload();
      }
    }
  }
  
  /**
   * Called for a specific tab to make any additional modifications
   * to its preferences screen.
   * 
   * @param title The key of the tab
   */
  
  @Override
  protected final void setTabTitle(final CharSequence title) {
    
    if (title.equals(quickSettingsKey)) {
      
      // Found by the prefixed key, so this relies on bindPreference having run. A null here throws
      // on setEntries.
      ListPreference imageResolution = (ListPreference)findPreference(CameraSettings2.prefKey("image_resolution"));
    
      // Labels and values must have the same length and order, since ListPreference pairs them by
      // index.
      String[] labels = CameraSettings2.getImageResolutionLabels();
      String[] values = CameraSettings2.getImageResolutionIndices();
      
      imageResolution.setEntries(labels);
      imageResolution.setEntryValues(values);
      
      Preference buyProPreference = findPreference("buy_pro");
      if (DisplayUtils.isProUnlocked(getActivity())) removePreference2("buy_pro");
      else{
        buyProPreference.setOnPreferenceClickListener(new BuyProListener(this));
      }
      
      // custom storage folder
      PathPreference customPath = (PathPreference)findPreference("storage_custom_folder");
      // Shows the saved custom folder in the preference. The value comes from the same key that
      // onActivityResult writes.
      customPath.setPathFromUri(Uri.parse(customPath.getSharedPreferences().getString("storage_custom_folder", "")));
      
      findPreference("storage_custom_folder")
          .setOnPreferenceClickListener(new CustomStorageListener(this));
    
    } else if (title.equals(generalSettingsKey)) {
      
      ListPreference liveviewResolution = (ListPreference) findPreference(CameraSettings2.prefKey("liveview_resolution"));
      // Live view choices are filled only in compat mode with a non-legacy camera. Otherwise the
      // entry is removed from the screen.
      if(CameraInterface.useCompatMode(getActivity())&&!(CameraSettings2.getCamera() instanceof LegacyCamera)) {
        
        String[] labels = CameraSettings2.getResolutionLabels(false);
        String[] values = CameraSettings2.getResolutionIndices(false);
        
        liveviewResolution.setEntries(labels);
        liveviewResolution.setEntryValues(values);
      }
      else {
        PreferenceScreen screenPreferences = (PreferenceScreen) findPreference("general_camera_settings");
        screenPreferences.removePreference(liveviewResolution);
      }
      
      // shutterSoundPreference
      PreferenceScreen screenPreferences = (PreferenceScreen) findPreference("general_camera_settings");
      // The listener accepts every change; it only adds a notice when sound is turned off.
      Preference shutterSoundPreference = screenPreferences.findPreference("camera_sound");
      shutterSoundPreference.setOnPreferenceChangeListener(new ShutterSoundListener(this));
    
    } else if (title.equals(photoEncodingKey)) {
      
      // raw capture
      
      Preference rawCapture = findPreference("raw_capture");
      
        // With raw support and isProUnlocked true, only buy_pro_raw is removed. Every other case
        // disables raw_capture and sets a summary explaining why.
        if ((CameraSettings2.isRawCapture()) && (DisplayUtils.isProUnlocked(getActivity()))) removePreference2("buy_pro_raw");
        else {
          rawCapture.setEnabled(false);
          if (!CameraSettings2.isRawCapture()) {
            // Without raw support, the summary tells Lollipop and newer apart from older versions.
            if (AndroidUtils.isAtLeastLollipop())  rawCapture.setSummary(R.string.this_device_does_not_support_raw_capture);
            else                                   rawCapture.setSummary(R.string.raw_requires_android_5);
          
          } else { rawCapture.setSummary(R.string.this_device_supports_raw_capture_but_it_is_not_available_on_the_lite_version);
            findPreference("buy_pro_raw").setOnPreferenceClickListener(new ProPurchaseListener(this));
          }
        }
      
      // custom file pattern
      findPreference("custom_filename_patterns")
          .setOnPreferenceChangeListener(new CustomFileNameListener(this));
      
      // counter options
      findPreference("counter_options")
          .setOnPreferenceClickListener(new CounterOptionsListener(this));
      
      // set image parameters
      findPreference("set_image_parameters")
          .setOnPreferenceClickListener(new ImageParametersListener(this));
    
    } else if (title.equals(viewfinderKey)) {
      
      // request image parameters
      if (!CameraSettings2.supportsTouchAec()) removePreference2("request_image_parameters");
      
      // The option is disabled and unchecked when the high-end device check is true or compat mode
      // is off.
      CheckBoxPreference widescreenPreference = (CheckBoxPreference) findPreference("widescreen_viewfinder");
      if ((CameraSettings2.isSamsungHighEnd()) || 
          (!CameraInterface.useCompatMode(getActivity()))){
        
        widescreenPreference.setEnabled(false);
        widescreenPreference.setChecked(false);
      }

    } else if (title.equals(aboutKey)) {
      
      // language
      ListPreference languagePreference = (ListPreference) findPreference("language");
      
      // Names and codes must line up by index.
      languagePreference.setEntries(AppHelper.getLocaleNames());
      languagePreference.setEntryValues(AppHelper.getLocaleCodes());
      
      // about
      findPreference("show_about_dialog")
          .setOnPreferenceClickListener(new AboutDialogListener(this));
      
      // show help
      findPreference("show_help")
          .setOnPreferenceClickListener(new HelpDialogListener(this));
      
      // show camera information
      findPreference("show_camera_information")
          .setOnPreferenceClickListener(new CameraInfoListener(this));
    }
  }
  
  /**
   * A callback that catches the results of a selection of a folder.
   * 
   * @param requestCode The request code for this call
   * @param responseCode The response code, ok if it's RESULT_OK
   * @param data The data that gets returned
   */
  @Override
  public final void onActivityResult(int requestCode, int responseCode,
      Intent data) {
    
    // Handles folder-picker results. Request 1301 carries a file system path in RESULT_PATH, and
    // 1302 carries a document tree Uri. A response of -1 is Activity.RESULT_OK. Any other response
    // or request code leaves path null and skips the storage handling. On OK, data is assumed
    // non-null.
    PathPreference path_pref;
    SharedPreferences preferences;
    StorageFile sf;
    
    Activity activity = getActivity();

    String path = null;
    
    switch (requestCode) {
    
    case 1301: // folder picked as a file system path
      if (responseCode != Activity.RESULT_OK) break;
      // The path becomes a file Uri string, so both branches give StorageFile a Uri string.
      path = Uri.fromFile(new File(data.getStringExtra("RESULT_PATH"))).toString();
      break;
    
    case 1302: // folder picked as a document tree
      
      if (responseCode != Activity.RESULT_OK) break;
      
      Uri uri = data.getData();
      // Persisting read and write grants keeps access to the tree after the app or device
      // restarts.
      activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      DocumentFile df = DocumentFile.fromTreeUri(activity, uri);
      // fromTreeUri yields the tree's root document; its Uri is what gets stored.
      Uri u = df.getUri();
      
      path = u.toString();
      break;
    
    default:
      break;
    }
    
    if (path == null) sf = null;
    else { 
      
      sf = new StorageFile(activity, path);
    }
    
    if (sf != null) {
      
      boolean fWriteable;
      
      // A missing folder is never writable either, so it reports the not-available message and
      // only an existing one the not-writable message.
      if (!sf.isFile()) fWriteable = sf.getDocumentFile().canWrite();
      else fWriteable = sf.getFile().canWrite();
      
      if (fWriteable == false && sf.exists()) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        
        builder.setMessage(R.string.the_selected_storage_folder_is_not_writable_reverting_to_default_storage_folder).setPositiveButton(
            R.string.ok, null);
        
        AlertDialog dialog = builder.create();
        dialog.show();
        
        // revert to the default storage location
        ((ListPreference) findPreference("storage_location")).setValue("1");
      
      } else if (!sf.exists()) {
        
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.the_selected_storage_folder_is_not_available_or_does_not_exist_reverting_to_default_storage_folder).setPositiveButton(
            R.string.ok, null);
        
        AlertDialog dialog = builder.create();
        dialog.show();
        
        // revert to the default storage location
        ((ListPreference) findPreference("storage_location")).setValue("1");
      
      } else {
        
        preferences =  getPreferenceManager().getSharedPreferences();
    
        // Only a folder that is writable and exists is saved, and the preference display is
        // updated to match.
        preferences.edit().putString("storage_custom_folder", sf.getUri().toString()).apply();
        
        path_pref = (PathPreference)
            findPreference("storage_custom_folder");
        
        path_pref.setPathFromUri(sf.getUri());
      }
    }
  
    // The parent handler runs for every request code, including ones handled above.
    super.onActivityResult(requestCode, responseCode, data);
  }
  
  /**
   * @return the ID of the xml resource that defines the preferences
   */
  @Override
  protected final int getPreferencesResource() { return R.xml.preferences; }
}
