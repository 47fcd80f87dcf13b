/*
 * Tests ReviewDialog showing a saved photo: thumbnail first, then the decoded photo, a zoom to a
 * detected face, and closing after the given time. A shadow FaceDetector reports one fixed face.
 * AsyncTasks are held in a list and run on demand by runTasks, so each stage can be checked
 * between them. The test registers itself on EventBus to receive the FaceEvent. Native graphics
 * mode makes drawing and JPEG coding real.
 */
package com.evbeto.android.camera.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbeto.android.camera.R;
import com.evbeto.android.camera.events.FaceEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.JpegImageData;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReviewDialogTest.ShadowFaceDetector.class)
public class ReviewDialogTest {

    /** The face detector's native part, which the host lacks: one face a quarter across, half down. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceDetector {
        /**
         * Kept from fft_detect so fft_get_face can place the face relative to the bitmap's size.
         */
        private Bitmap bitmap;

        @Implementation
        protected static void __staticInitializer__() {
            // Marking the class as initialized stops the static initializer from loading the
            // native library.
            ReflectionHelpers.setStaticField(FaceDetector.class, "sInitialized", true);
        }

        @Implementation
        protected int fft_initialize(int width, int height, int maxFaces) {
            return 0;
        }

        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Every detection reports one face.
            return 1;
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face face, int i) {
            // The midpoint is at width / 4 and height / 2, with eyes width / 32 apart. On a 320 ×
            // 240 bitmap that gives (80, 120) and an eye distance of 10.
            ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 4f);
            ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
            ReflectionHelpers.setField(face, "mEyesDist", bitmap.getWidth() / 32f);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AsyncTasks collect here instead of running, until runTasks takes them.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    private FaceEvent faceEvent;

    @Before
    public void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** Runs the waiting background tasks one by one on a worker, each result reaching the main looper. */
    private void runTasks() throws InterruptedException {
        // Draining first queues any tasks posted from the main looper.
        ShadowLooper.idleMainLooper();
        while (!tasks.isEmpty()) {
            // Tasks run first in, first out. Each is joined and its result posted back before the
            // next starts, and tasks added meanwhile run in turn.
            Thread worker = new Thread(tasks.remove(0));
            worker.start();
            worker.join();
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void stopListening() {
        // Each test registers itself in review, so it is unregistered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted FaceEvent to this onEvent method, and the test keeps the
     * latest one.
     */
    public void onEvent(FaceEvent event) {
        faceEvent = event;
    }

    /** A blue photo with the given EXIF orientation and thumbnail. */
    private File withThumbnail(String name, int orientation, byte[] thumbnail) throws Exception {
        ByteArrayOutputStream withThumbnail = new ByteArrayOutputStream();
        TiffOutputSet exif = new TiffOutputSet();
        exif.getOrCreateRootDirectory().add(TiffOutputField.create(TiffConstants.TIFF_TAG_ORIENTATION, exif.byteOrder, orientation));
        // Directory 1 carries the thumbnail JPEG.
        TiffOutputDirectory thumbnailDirectory = new TiffOutputDirectory(TiffConstants.DIRECTORY_TYPE_DIR_1);
        thumbnailDirectory.setJpegImageData(new JpegImageData(0, thumbnail.length, thumbnail));
        exif.addDirectory(thumbnailDirectory);
        // The EXIF is written into a 640 × 480 blue JPEG, so the thumbnail and the photo differ in
        // colour.
        new ExifRewriter().updateExifMetadataLossy(jpeg(Color.BLUE, 640, 480), withThumbnail, exif);
        return write(name, withThumbnail.toByteArray());
    }

    @Test
    public void showsThumbnailThenPhotoZoomsToTheFaceAndCloses() throws Exception {
        ReviewDialog dialog = review(withThumbnail("thumb.jpg", 1, jpeg(Color.RED, 160, 120)));
        SubsamplingScaleImageView view = dialog.findViewById(R.id.pvPhotoView);
        // Before the tasks run, only the red thumbnail is shown; afterwards the blue photo
        // replaces it.
        assertEquals(Color.RED, centerColor(view));
        runTasks();
        assertEquals(Color.BLUE, centerColor(view));
        assertZoomedToFace(view);

        // The faces come back when the review is re-created from its parcelled state.
        ReviewFragment fragment = (ReviewFragment) dialog.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Bundle state = new Bundle();
        // The state is written to a parcel and read back, as when the system re-creates the
        // fragment.
        fragment.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ReviewFragment restored = new ReviewFragment();
        restored.onCreate(parcel.readBundle(getClass().getClassLoader()));
        assertTrue(restored.hasFaces());

        // The review was given 3000 ms: it is still open at 2000 ms and finishing by 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withoutThumbnailShowsTheDecodedPhotoAndZooms() throws Exception {
        ReviewDialog dialog = review(write("plain.jpg", jpeg(Color.BLUE, 640, 480)));
        SubsamplingScaleImageView view = dialog.findViewById(R.id.pvPhotoView);
        assertEquals(Color.BLUE, centerColor(view));
        assertZoomedToFace(view);
    }

    /** A thumbnail that does not decode is passed over for the photo, turned or not. */
    @Test
    public void anUndecodableThumbnailLeavesThePhotoToShow() throws Exception {
        // Orientation 1 is upright and 6 is turned 90 degrees.
        for (int orientation : new int[] {1, 6}) {
            ReviewDialog dialog = review(withThumbnail("bad" + orientation + ".jpg", orientation, new byte[] {1, 2, 3, 4}));
            assertEquals(Color.BLUE, centerColor(dialog.findViewById(R.id.pvPhotoView)));
            // review registers this test again on the next pass, so it is unregistered first.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aFileThatCannotBeDecodedShowsTheError() throws Exception {
        ReviewDialog dialog = review(write("broken.jpg", new byte[] {1, 2, 3, 4}));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tPhotoViewError).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pvPhotoView).getVisibility());
    }

    private ReviewDialog review(File file) throws InterruptedException {
        // The saver calls from a service with the application context.
        ReviewDialog.show(app, Uri.fromFile(file).toString(), 3000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        EventBus.getDefault().register(this);
        // setup drives the activity through create, start and resume.
        ReviewDialog dialog = Robolectric.buildActivity(ReviewDialog.class, started).setup().get();
        runTasks();
        return dialog;
    }

    private void assertZoomedToFace(SubsamplingScaleImageView view) throws Exception {
        // Found on the 320 x 240 decode at (80, 120), so at (160, 240) in the 640 x 480 photo; the
        // zoom runs 500 ms from the fit of 0.5 up to the view's largest scale (1 at this density).
        assertEquals(80, faceEvent.face.centerX());
        // The sleep of 600 ms outlasts the 500 ms zoom. Drawing then lets the view advance the
        // animation, and runTasks completes any tile loads.
        Thread.sleep(600);
        centerColor(view);
        runTasks();
        assertEquals(view.getMaxScale(), view.getScale(), 0.01f);
        assertEquals(160, view.getCenter().x, 1);
        assertEquals(240, view.getCenter().y, 1);
    }

    private static int centerColor(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int pixel = shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // JPEG blurs the colours a little: round each channel.
        return Color.rgb(Math.round(Color.red(pixel) / 255f) * 255, Math.round(Color.green(pixel) / 255f) * 255,
                Math.round(Color.blue(pixel) / 255f) * 255);
    }

    private static byte[] jpeg(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private File write(String name, byte[] data) throws Exception {
        // Files go in the app's external files directory so a file Uri can point at them.
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
