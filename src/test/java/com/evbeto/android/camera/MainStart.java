/*
 * A Robolectric runner that is not part of the test run: it starts Main on the fake camera in a
 * 640 by 360 dp landscape screen with native graphics, draws the window's decor view into a bitmap
 * and saves it as a PNG under target. It then prints the file's path and the class of the camera
 * backend that CameraSettings2 chose.
 */
package com.evbeto.android.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evbeto.android.corecamera.CameraSettings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not part of the test run: starts Main on the fake camera and
 * writes a screenshot of its window to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class MainStart {

    @Test
    public void start() throws Exception {
        Main main = FakeCameraHost.start(new Intent(Intent.ACTION_MAIN)).get();
        View window = main.getWindow().getDecorView();
        // The bitmap takes the laid-out window's own size, and ARGB_8888 keeps full colour and
        // alpha for the PNG.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory; making it absolute lets the
        // printed line show exactly where the file went.
        File file = new File("target/main.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file);
        // Prints which camera implementation CameraSettings2 handed out under Robolectric.
        System.out.println("Camera backend: " + CameraSettings2.getCamera().getClass().getName());
    }
}
