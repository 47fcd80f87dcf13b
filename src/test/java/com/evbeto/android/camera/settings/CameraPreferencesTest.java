/*
 * Drives the preference screen of a running Main through Robolectric the way a user would: a
 * button opens the fragment, tab buttons switch the list, and row clicks and dialog buttons change
 * values. The static helpers open, showTab, click and choose each idle the main looper afterwards,
 * so every step the click posted has run before the next assertion. click only finds rows of the
 * tab currently shown, which is why tests switch tabs first. Documents stands in for the system
 * document provider: the folder picker's result names a tree Uri in it, and the writable check and
 * later photo writes go through its query, call and openFile.
 */
package com.evbeto.android.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evbeto.android.camera.CaptureTest;
import com.evbeto.android.camera.FakeCameraHost;
import com.evbeto.android.camera.Main;
import com.evbeto.android.camera.R;
import com.evbeto.android.camera.dialogs.About;
import com.evbeto.android.camera.fake.CameraParameters;
import com.evbeto.android.camera.help.HelpDialog;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.model.storage.StoragePaths;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraPreferencesTest {

    /**
     * Default locale captured when the test instance is made, so clearStickyEvents can put it back
     * if a test changes it.
     */
    private final Locale locale = Locale.getDefault();
    private Main main;

    @Before
    public void startMain() throws Exception {
        // Each test gets a fresh Main started with an empty intent.
        main = FakeCameraHost.start(new Intent()).get();
    }

    @After
    public void clearStickyEvents() {
        // Sticky events stay on the shared default EventBus after the activity is gone, so they
        // are dropped between tests.
        EventBus.getDefault().removeAllStickyEvents();
        Locale.setDefault(locale);
    }

    private static void idle() {
        // Clicks post their work to the main looper; without running the queue, the assertions
        // would see the state from before the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CameraPreferences open() {
        return open(main);
    }

    /** Opens the preference screen from Main's button. */
    public static CameraPreferences open(Main main) {
        // The button's click adds the fragment to lPreferences, and it can be found there only
        // after idling.
        main.findViewById(R.id.cPreferences).performClick();
        idle();
        return (CameraPreferences) main.getFragmentManager().findFragmentById(R.id.lPreferences);
    }

    /**
     * Tab buttons are the children of lPreferenceTabs in order, so tab is a zero-based index; in
     * these tests 0 has image_resolution, jpeg_quality and buy_pro, 1 camera_sound, 2 the
     * file-name, counter and raw rows, 3 crop_guides and 4 the information, help and language
     * rows.
     */
    public static void showTab(CameraPreferences screen, int tab) {
        ((ViewGroup) screen.getView().findViewById(R.id.lPreferenceTabs)).getChildAt(tab).performClick();
        idle();
    }

    /** Clicks the preference's row in the tab's list, as a tap does. */
    public static void click(CameraPreferences screen, String key) {
        // Rows are matched by identity with the Preference object; if the key's preference is not
        // in the current tab's adapter, no row matches and nothing is clicked.
        Preference preference = screen.findPreference(key);
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                // The row index is passed both as position and as id.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /**
     * Taps the row, then the entry at index item of the list dialog it opened; item is a position
     * in the shown list, not a stored value.
     */
    public static void choose(CameraPreferences screen, String key, int item) {
        click(screen, key);
        shadowOf(latest()).clickOnItem(item);
        idle();
    }

    private static AlertDialog latest() {
        // The most recently created dialog, whether or not it is still showing; tests compare it
        // by identity to tell whether a click opened a new one.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        // Idles after the press so the dialog's handler has finished before the caller checks
        // anything.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void opensOnTheLastTabUsedAndAppliesChangesWhenClosed() {
        CameraPreferences screen = open();
        assertEquals(0, screen.getCurrentTab());
        // Entry 1 of the resolution list gives a picture 320 pixels wide and entry 3 of the
        // quality list a JPEG quality of 80, as asserted after the screen closes.
        choose(screen, "image_resolution", 1);
        choose(screen, "jpeg_quality", 3);
        showTab(screen, 3);
        assertEquals(3, screen.getCurrentTab());
        choose(screen, "crop_guides", 2);

        // Values reach the camera, settings and overlay once the screen closes, so these checks
        // follow the back press; after idling the fragment is gone.
        main.onBackPressed();
        idle();
        assertNull(main.getFragmentManager().findFragmentById(R.id.lPreferences));
        assertEquals(320, ((CameraParameters) main.settings.getCamera().getParameters()).getPictureSize().width);
        assertEquals(80, main.settings.getJpegQuality());
        assertEquals(2, main.overlay.getCropGuides());

        // The tab last shown is restored when the screen is opened again.
        assertEquals(3, open().getCurrentTab());
    }

    /** The device's document storage: the folders and files it holds, by document id, with their flags. */
    public static final class Documents extends ContentProvider {
        /**
         * Authority of the platform's external storage documents provider, so the Uris built here
         * have the form the picker returns.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";
        /**
         * Document ids mapped to the value reported in COLUMN_FLAGS; static so tests can fill it
         * before the provider is set up and read back documents the app created. An id missing
         * here is a document that does not exist.
         */
        static final Map<String, Integer> FOLDERS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the requested projection; an unknown id yields an empty cursor, which
            // is how a folder that is gone looks to the app.
            MatrixCursor cursor = new MatrixCursor(projection);
            Integer flags = FOLDERS.get(DocumentsContract.getDocumentId(uri));
            if (flags != null) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // The flags column gets the stored flags, the MIME column the directory type,
                    // and every other requested column the document id.
                    row[i] = projection[i].equals(DocumentsContract.Document.COLUMN_FLAGS) ? flags
                            : projection[i].equals(DocumentsContract.Document.COLUMN_MIME_TYPE)
                            ? DocumentsContract.Document.MIME_TYPE_DIR : DocumentsContract.getDocumentId(uri);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** Creates a document in a folder; its bytes are kept in a file of the app's cache. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is not checked, so any call creates a document. Its id is the
            // folder's id, a slash and the display name: primary:Shots and DSC_0001.JPG give
            // primary:Shots/DSC_0001.JPG, registered with flags 0.
            Uri folder = extras.getParcelable("uri");
            String id = DocumentsContract.getDocumentId(folder) + "/" + extras.getString("_display_name");
            FOLDERS.put(id, 0);
            Bundle created = new Bundle();
            // The returned Uri keeps the folder's tree, so a later openFile on it resolves to the
            // new id.
            created.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(folder, id));
            return created;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The document id becomes a path under the cache dir, so an id with a slash needs a
            // subfolder, which mkdirs makes before opening; the mode string is turned into open
            // flags by parseMode.
            File file = new File(getContext().getCacheDir(), DocumentsContract.getDocumentId(uri));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks a folder in the document-tree picker that the preference opens, and returns the dialog shown. */
    private AlertDialog pickFolder(CameraPreferences screen, String id) {
        // Clicking the custom-folder row starts the tree picker; its intent is taken so the result
        // can be delivered against it.
        click(screen, "storage_custom_folder");
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // If this same dialog is still the latest after the result, the result opened no dialog
        // and null is returned.
        AlertDialog before = latest();
        // The picked folder comes back as a tree Uri whose document id is id, the form the system
        // picker returns.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(Documents.AUTHORITY, id)));
        idle();
        AlertDialog dialog = latest();
        return dialog == before ? null : dialog;
    }

    @Test
    public void customFolderIsKeptWhenWritableElseTheDefaultComesBackWithItsMessage() {
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        // A folder whose flags allow creating documents is accepted; ReadOnly has no flags, and
        // primary:Gone is never registered, so its query comes back empty.
        Documents.FOLDERS.put("primary:Photos", DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
        Documents.FOLDERS.put("primary:ReadOnly", 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        CameraPreferences screen = open();
        choose(screen, "storage_location", 2);

        // No dialog appears for the accepted folder, and the stored value is the document Uri of
        // the tree's own root, not the bare tree Uri.
        assertNull(pickFolder(screen, "primary:Photos"));
        String photos = DocumentsContract.buildDocumentUriUsingTree(
                DocumentsContract.buildTreeDocumentUri(Documents.AUTHORITY, "primary:Photos"), "primary:Photos").toString();
        assertEquals(photos, prefs.getString("storage_custom_folder", ""));
        main.onBackPressed();
        idle();
        // The custom location reaches the settings only after the screen closes.
        assertEquals(photos, main.settings.getStorageLocation().getUri().toString());

        screen = open();
        // A folder without the create flag brings the not-writable message and sets
        // storage_location back to 1, the DCIM/Camera choice.
        assertEquals(main.getString(R.string.the_selected_storage_folder_is_not_writable_reverting_to_default_storage_folder),
                shadowOf(pickFolder(screen, "primary:ReadOnly")).getMessage().toString());
        assertEquals("1", prefs.getString("storage_location", ""));
        // The row shows what is stored, and choosing custom again stores it.
        assertEquals(main.getString(R.string.storage_location_dcim_camera), screen.findPreference("storage_location").getSummary());
        choose(screen, "storage_location", 2);
        assertEquals("2", prefs.getString("storage_location", ""));
        // An unknown folder brings the not-available message; after either refusal
        // storage_custom_folder still holds the last folder accepted.
        assertEquals(main.getString(R.string.the_selected_storage_folder_is_not_available_or_does_not_exist_reverting_to_default_storage_folder),
                shadowOf(pickFolder(screen, "primary:Gone")).getMessage().toString());
        assertEquals("1", prefs.getString("storage_location", ""));
        assertEquals(photos, prefs.getString("storage_custom_folder", ""));
    }

    @Test
    public void photoInAPickedFolderShowsItsThumbnail() throws Exception {
        // AsyncTasks run at once on the calling thread, so saving and thumbnail work finish inside
        // the calls below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        Documents.FOLDERS.put("primary:Shots", DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
        CameraPreferences screen = open();
        choose(screen, "storage_location", 2);
        pickFolder(screen, "primary:Shots");
        main.onBackPressed();
        idle();
        // One capture creates DSC_0001.JPG in the picked folder through the provider, and the
        // gallery button then shows its thumbnail.
        main.findViewById(R.id.cCapture).performClick();
        CaptureTest.develop(CaptureTest.awaitJobs(main, 1));
        assertTrue(Documents.FOLDERS.containsKey("primary:Shots/DSC_0001.JPG"));
        assertNotNull(((ImageView) ((ViewGroup) main.findViewById(R.id.cGallery)).getChildAt(0)).getDrawable());

        // No storage volume is mounted here, so the viewer gets the document Uri itself.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("interaction_always_use_external", true).commit();
        // With interaction_always_use_external set, the gallery click starts an outside viewer; in
        // its Uri the document id is percent-encoded, the colon as %3A and the slash as %2F.
        main.findViewById(R.id.cGallery).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("/document/primary%3AShots%2FDSC_0001.JPG"));
        // A bare tree Uri names no document.
        ShadowEnvironment.setExternalStorageState(main.getExternalCacheDir(), Environment.MEDIA_MOUNTED);
        assertNull(StoragePaths.getFileFromUri(main, DocumentsContract.buildTreeDocumentUri(Documents.AUTHORITY, "primary:Shots")));
    }

    /** A screen added without arguments has no touch point: it opens and closes without a reveal. */
    @Test
    @Config(qualifiers = "land")
    public void screenWithoutArgumentsOpensAndClosesWithoutReveal() {
        // Added directly with no arguments, unlike open, which goes through Main's button.
        CameraPreferences screen = new CameraPreferences();
        main.getFragmentManager().beginTransaction().add(R.id.lPreferences, screen).commit();
        idle();
        boolean[] closed = {false};
        // The action runs at once, before any idle, as there is no reveal to wait for.
        screen.runWithReveal(() -> closed[0] = true);
        assertTrue(closed[0]);
    }

    @Test
    public void fileNamePatternTakesPlaceholdersAndRefusesAnInvalidOne() {
        CameraPreferences screen = open();
        showTab(screen, 2);
        click(screen, "custom_filename_patterns");
        // The dialog's view is a LinearLayout whose child 1 is the pattern field and child 2 the
        // list of placeholders.
        LinearLayout content = (LinearLayout) shadowOf(latest()).getView();
        EditText pattern = (EditText) content.getChildAt(1);
        assertEquals("IMG_<counter>", pattern.getText().toString());
        pattern.setText("Trip_");
        pattern.setSelection(5);
        ((ListView) content.getChildAt(2)).performItemClick(null, 0, 0);
        ok(latest());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("Trip_<date>", prefs.getString("custom_filename_patterns", null));

        click(screen, "custom_filename_patterns");
        AlertDialog dialog = latest();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).setText("Trip <date>");
        ok(dialog);
        assertEquals(main.getString(R.string.the_custom_file_name_is_not_valid), shadowOf(latest()).getMessage().toString());
        assertEquals("Trip_<date>", prefs.getString("custom_filename_patterns", null));
    }

    @Test
    public void counterItemShowsTheCounterAndResetsItToOne() {
        // DSCNum in the CameraSettings preferences file is the counter the row reports.
        main.getSharedPreferences("CameraSettings", 0).edit().putInt("DSCNum", 42).commit();
        CameraPreferences screen = open();
        showTab(screen, 2);
        click(screen, "counter_options");
        assertTrue(shadowOf(latest()).getMessage().toString().contains("42"));
        // After the negative button, the positive button of the latest dialog completes the reset
        // to 1.
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ok(latest());
        assertEquals(1, main.settings.getCounter());
    }

    @Test
    public void shutterSoundOffShowsItsNoticeOnceAndSilencesTheCamera() {
        CameraPreferences screen = open();
        showTab(screen, 1);
        click(screen, "camera_sound");
        AlertDialog notice = latest();
        assertEquals(main.getString(R.string.shutter_sound_deactivation_message), shadowOf(notice).getMessage().toString());
        ok(notice);
        // Two more clicks open no new dialog, so the notice appears only the first time.
        click(screen, "camera_sound");
        click(screen, "camera_sound");
        assertSame(notice, latest());
        main.onBackPressed();
        idle();
        // The setting reaches the shutter sound once the screen has closed.
        assertFalse(main.shutterSound.isSoundEnabled());
    }

    @Test
    public void cameraInformationIsCopiedAndOfferedToAMailApp() throws Exception {
        // A made-up mail app accepting text/plain sends, so the offered send intent has an
        // activity to resolve to.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        sendText.addDataType("text/plain");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, sendText);
        CameraPreferences screen = open();
        showTab(screen, 4);
        click(screen, "show_camera_information");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Opening the row has already copied the description to the clipboard.
        assertEquals(CameraSettings2.describeSupportedSettings(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        latest().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button starts an activity whose EXTRA_INTENT is the send intent carrying the
        // same text.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(CameraSettings2.describeSupportedSettings(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(mail.getClassName(), main.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);
    }

    @Test
    public void aboutTabOpensHelpAndAboutAndItsLanguageListSetsTheAppLanguage() throws Exception {
        CameraPreferences screen = open();
        showTab(screen, 4);
        click(screen, "show_help");
        assertEquals(HelpDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(screen, "show_about_dialog");
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The entry's index is looked up by its value de, so the test does not depend on where it
        // sits in the list.
        choose(screen, "language", ((ListPreference) screen.findPreference("language")).findIndexOfValue("de"));
        // The language is checked on a Main started afterwards.
        Main next = FakeCameraHost.start(new Intent()).get();
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void liteBuildOffersTheProAppAndKeepsRawCaptureOff() {
        CameraPreferences screen = open();
        // Both buy rows, this one and buy_pro_raw on tab 2, send to the same store listing.
        click(screen, "buy_pro");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.evbeto.android.camera.pro", store.getDataString());
        showTab(screen, 2);
        Preference raw = screen.findPreference("raw_capture");
        // The raw row is disabled and its summary explains that raw capture is missing from the
        // lite version.
        assertFalse(raw.isEnabled());
        assertEquals(main.getString(R.string.this_device_supports_raw_capture_but_it_is_not_available_on_the_lite_version), raw.getSummary());
        click(screen, "buy_pro_raw");
        assertEquals(store.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
