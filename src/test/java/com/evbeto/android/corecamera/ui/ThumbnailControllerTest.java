/*
 * Writes a 1600 × 1200 JPEG to the activity's files directory, passes its file Uri string to
 * ThumbnailController.setThumbnail, and checks that the controller's first child, an ImageView,
 * shows a downsampled bitmap. The progress view must be invisible afterwards. AsyncTask work is
 * run inline, and the main looper is idled so that the result reaches the view before the
 * assertions.
 */
package com.evbeto.android.corecamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailControllerTest {

    @Test
    public void aSavedPhotoBecomesASmallThumbnail() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ThumbnailController thumbnail = new ThumbnailController(activity, null);
        // Runs each AsyncTask's background work directly on the calling thread. Only the result
        // delivered on the main thread is still left for the looper idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // The saved photo's Uri, as the develop queue reports it.
        thumbnail.setThumbnail(Uri.fromFile(photo).toString());
        ShadowLooper.idleMainLooper();

        // The ImageView is expected to be the controller's first child.
        Bitmap shown = ((BitmapDrawable) ((ImageView) thumbnail.getChildAt(0)).getDrawable()).getBitmap();
        // 1600 x 1200 sampled by 8 to 200 x 150, within the 51200 pixels the task asks for.
        assertEquals(200, shown.getWidth());
        assertTrue(shown.getWidth() * shown.getHeight() <= 51200);
        // Invisible rather than gone once the thumbnail is shown.
        assertEquals(View.INVISIBLE, thumbnail.progressView.getVisibility());
    }
}
