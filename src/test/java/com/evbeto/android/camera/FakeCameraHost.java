package com.evbeto.android.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.evbeto.android.camera.compat.CameraController;
import com.evbeto.android.camera.fake.FakeDeviceCamera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The host's part of the fake camera under Robolectric: its video and parameter files in external
 * storage, the video's length for the media player shadow and its frames for the retriever shadow.
 */
public final class FakeCameraHost {

    static final String PARAMS = "preview-size=320x240\npreview-size-values=320x240,160x120,320x180\n"
            + "picture-size=640x480\npicture-size-values=640x480,320x240\n"
            + "iso=auto\niso-values=auto,100,200,400,800\n"
            + "whitebalance=auto\nwhitebalance-values=auto,daylight,cloudy-daylight,fluorescent\n"
            + "flash-mode=off\nflash-mode-values=off,auto,on,torch,red-eye\n"
            + "focus-mode=auto\nfocus-mode-values=auto,macro,infinity,fv-manual\n"
            + "exposure-compensation=0\nmin-exposure-compensation=-6\nmax-exposure-compensation=6\n"
            + "exposure-compensation-step=0.5\nzoom-supported=true\nzoom=0\nmax-zoom=2\nzoom-ratios=100,150,200\n"
            + "max-num-focus-areas=1\nmax-num-metering-areas=1\n"
            + "auto-exposure-lock-supported=true\nauto-whitebalance-lock-supported=true\n"
            + "horizontal-view-angle=60\nvertical-view-angle=45\nfocal-length=4.0\n"
            + "saturation=2\nsaturation-min=0\nsaturation-max=4\n"
            + "contrast=2\ncontrast-min=0\ncontrast-max=4\n"
            + "sharpness=2\nsharpness-min=0\nsharpness-max=4\n";

    private FakeCameraHost() {
    }

    /** Writes the two files and gives the shadows a minute of video, a frame every millisecond (the
     * retriever shadow serves a frame only at its exact time, and a picture takes the player's). */
    public static void install() throws IOException {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File video = new File(dir, "fake_media.mp4");
        write(video, "video");
        write(new File(dir, "fake_params.txt"), PARAMS);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 120, 200));
        for (long ms = 0; ms <= 60000; ms++) {
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), ms * 1000L, frame);
        }
    }

    /** Starts Main on the fake camera with the given intent and runs the main looper. */
    public static ActivityController<Main> start(Intent intent) throws IOException {
        install();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent.putExtra("fake", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Whether the fake camera's video is playing, that is, its preview runs. */
    public static boolean isPreviewPlaying(CameraController camera) throws Exception {
        Field player = FakeDeviceCamera.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer mediaPlayer = (MediaPlayer) player.get(camera);
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.append(text);
        writer.close();
    }
}
