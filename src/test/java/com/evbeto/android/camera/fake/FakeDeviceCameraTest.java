/*
 * Runs FakeDeviceCamera against a media file and a parameters file on external storage, with
 * Robolectric shadows giving the media a duration and a red frame. The test checks in turn that
 * the parameters are parsed, that the preview plays, that autofocus succeeds, and that takePicture
 * sends a shutter call and then a JPEG of the current frame. Native graphics mode is used so the
 * JPEG is really encoded and decoded.
 */
package com.evbeto.android.camera.fake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;

import com.evbeto.android.camera.compat.CameraParameters;
import com.evbeto.android.camera.compat.CameraSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FakeDeviceCameraTest {

    @Test
    public void playsFocusesAndTakesJpegOfCurrentFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File video = new File(dir, "fake_media.mp4");
        // These bytes are never decoded; ShadowMediaPlayer and ShadowMediaMetadataRetriever answer
        // for this path instead.
        new FileWriter(video).append("video").close();
        // A blank line and a key without a value are skipped.
        new FileWriter(new File(dir, "fake_params.txt")).append("preview-size=640x480\n\n"
                + "picture-size-values=1280x960,640x480\nflash-mode=\nzoom-ratios=100,200\n"
                + "preview-fps-range-values=(15000,30000),(30000,30000)\n").close();
        // The media is given a 5000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // A 64 x 48 red frame is registered at time 0, so the picture is taken from it.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0L, frame);

        FakeDeviceCamera camera = FakeDeviceCamera.create(context);
        CameraParameters params = camera.getParameters();
        assertEquals(new CameraSize(640, 480), params.getPreviewSize());
        // The comma list gives two picture sizes.
        assertEquals(2, params.getSupportedPictureSizes().size());
        assertTrue(params.flatten().contains("zoom-ratios=100,200"));
        // Each parenthesised pair becomes an int array; index 1 is the second pair, (30000,30000).
        assertArrayEquals(new int[]{30000, 30000}, (int[]) params.getSupportedPreviewFpsRange().get(1));

        camera.setPreviewDisplay(new SurfaceView(context).getHolder());
        camera.startPreview();
        // Starting playback goes through the main looper, so it is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.mediaPlayer.isPlaying());

        boolean[] focused = {false};
        // The callback has already run when autoFocus returns, so the result can be checked at
        // once.
        camera.autoFocus(success -> focused[0] = success);
        assertTrue(focused[0]);

        List<Object> events = new ArrayList<>();
        // The JPEG arrives from another thread. The loop waits up to 200 × 10 ms (2 s), draining
        // the main looper each pass so posted callbacks run, until both events have arrived.
        camera.takePicture(() -> events.add("shutter"), events::add);
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("shutter", events.get(0));
        byte[] jpeg = (byte[]) events.get(1);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(64, picture.getWidth());
        int pixel = picture.getPixel(32, 24);
        // The limits allow for JPEG loss while still requiring a red pixel.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);

        camera.stopPreview();
        assertTrue(!camera.mediaPlayer.isPlaying());
        // Closing twice releases the player once.
        camera.release();
        camera.release();
        // A closed camera has no player to start or pause.
        camera.startPreview();
        camera.stopPreview();
    }
}
