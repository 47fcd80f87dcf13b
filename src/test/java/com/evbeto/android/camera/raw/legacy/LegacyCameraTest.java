/*
 * Wraps Robolectric's camera 0 in LegacyCamera and requests a raw capture through the
 * camera2-raw-* parameters. takePicture sets raw-and-jpeg to 1 on the hardware. RawPictureCallback
 * sets it back to 0 and writes the DNG in the background, tracked by the pending write count that
 * the test polls. The written file is parsed as little-endian TIFF to find where the image strip
 * starts.
 */
package com.evbeto.android.camera.raw.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.evbeto.android.camera.compat.CameraParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LegacyCameraTest {

    @Test
    public void rawShotIsWrittenAsDngFromTheTemplate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Camera hardware = Camera.open(0);
        LegacyCamera camera = LegacyCamera.create(hardware, context);
        File dng = new File(context.getFilesDir(), "IMG_1.dng");
        CameraParameters params = camera.getParameters();
        params.set("camera2-raw-capture", 1);
        params.set("camera2-raw-filename", dng.getAbsolutePath());
        params.set("exposure-time", "33333");
        camera.setParameters(params);

        // The shutter callback is null and the JPEG callback does nothing; only the raw path is
        // checked.
        camera.takePicture(null, data -> { });
        assertEquals("1", hardware.getParameters().get("raw-and-jpeg"));

        // The buffer holds 2 bytes per pixel for 4208 × 3120 plus 1000 extra bytes. Byte 0 is
        // marked so the start of the strip can be found.
        byte[] raw = new byte[4208 * 3120 * 2 + 1000];
        raw[0] = 7;
        new RawPictureCallback(camera).onPictureTaken(raw, hardware);
        assertEquals("0", hardware.getParameters().get("raw-and-jpeg"));
        // Waits up to 500 × 20 ms (10 s) for the background write.
        for (int i = 0; i < 500 && camera.getPendingWriteCount() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, camera.getPendingWriteCount());

        ByteBuffer written = ByteBuffer.wrap(Files.readAllBytes(dng.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 4 to 7 of a TIFF header hold the offset of the first IFD.
        int ifd = written.getInt(4);
        int stripOffset = -1;
        // An IFD is a 2-byte entry count followed by 12-byte entries. Tag 273 is StripOffsets, and
        // its value sits 8 bytes into the entry.
        for (int i = 0; i < written.getShort(ifd); i++) {
            if (written.getShort(ifd + 2 + 12 * i) == 273) {
                stripOffset = written.getInt(ifd + 2 + 12 * i + 8);
            }
        }
        // The strip starts exactly 4208*3120*2 bytes before the end of the file. So the image data
        // is written last, and the 1000 extra bytes are not written.
        assertEquals(written.capacity() - 4208 * 3120 * 2, stripOffset);
        assertEquals(7, written.get(stripOffset));

        // A conversion that fails (no raw data) still lowers the pending count.
        new RawPictureCallback(camera).onPictureTaken(null, hardware);
        assertEquals(0, camera.getPendingWriteCount());

        // A DNG written to a picked document folder has its stream closed.
        boolean[] closed = {false};
        // The output stream is registered at the document URI built from this tree with the id
        // "raw", which is where the write is expected to go.
        Uri tree = Uri.parse("content://docs/tree/raw");
        shadowOf(context.getContentResolver()).registerOutputStream(DocumentsContract.buildDocumentUriUsingTree(tree, "raw"),
                new ByteArrayOutputStream() {
                    @Override
                    public void close() {
                        closed[0] = true;
                    }
                });
        params.set("camera2-raw-filename", tree.toString());
        camera.setParameters(params);
        new RawPictureCallback(camera).onPictureTaken(raw, hardware);
        for (int i = 0; i < 500 && camera.getPendingWriteCount() > 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(closed[0]);
    }
}
