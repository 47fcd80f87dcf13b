/*
 * Writes one PhotoJob's image to storage and reports exposure values along the way. save first
 * gets aperture, shutter speed and ISO, either from the JPEG's EXIF in mode 0 or as a shutter
 * value derived from the frame rate, reports them with status 0 and may write an XMP sidecar. It
 * then opens the target, writes the JPEG as it is or with rewritten EXIF, or re-encodes pixel or
 * JPEG data. It may show a review dialog, and at the end it reports status 1 and returns the saved
 * path or "". Every report goes to the listener, so setListener must be called before save.
 */
package com.evbeto.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.evbeto.android.camera.review.ReviewDialog;
import com.evbeto.android.corecamera.CaptureResult2;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.model.storage.StorageFile;
import com.evbeto.android.corecamera.utils.ToastCompat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.byteSources.ByteSourceArray;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public final class PhotoSaver
{
    private PhotoJob params;
    Context context = null;
    /**
     * Optional. When it is set, the unmounted-storage toast and the review dialog are posted
     * through it instead of being shown on the calling thread.
     */
    private Handler handler = null;
    private PhotoResultListener listener;

    private PhotoSaver(PhotoJob params)
    {
        this.params = params;
    }
    
    public PhotoSaver(PhotoJob params, Context context)
    {
        this(params);
        this.context = context;
    }

    /**
     * Status 0 carries the exposure values gathered before writing, and status 1 marks the end of
     * save.
     */
    private void notifyProgress(CaptureResult2 result)
    {
        listener.onPhotoResult(result);
    }

    public void setListener(PhotoResultListener listener)
    {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String save()
    {
        File targetDirectory = new File(params.folder);
        // -1 stands for unknown in every report for any value that is never read.
        double aperture = -1;
        double shutterSpeed = -1;
        int isoSpeed = -1;

        // Mode 0 means jpegData holds a camera JPEG with EXIF. Any other mode has no EXIF to read,
        // so only a shutter value is derived, from frameRate.
        if(params.mode == 0)
        {
            try
            {
                // ImageReadException or IOException from parsing skips both the status-0 report in
                // the try and the XMP sidecar.
                PhotoMetadata metadata = new PhotoMetadata(params.jpegData,context);
                aperture = metadata.getAperture();
                shutterSpeed = metadata.getShutterSpeed();
                isoSpeed = metadata.getIsoSpeed();
                int orientation = metadata.getOrientation();

                notifyProgress(new CaptureResult2(0, isoSpeed, shutterSpeed, aperture));

                // With imageType 1 a sidecar is written when xmpMode is 0, and any job gets one
                // when xmpMode is 1; every other combination skips it.
                if((params.imageType == 1 && params.xmpMode == 0) || (params.xmpMode == 1))
                {
                    // The last four characters of fileName are dropped before ".XMP" is added, so
                    // IMG_1.png becomes IMG_1.XMP.
                    StorageFile xmpFile = new StorageFile(context, params.folder).createChild("application/octet-stream", String.format("%s.XMP",params.fileName.substring(0, params.fileName.length() - 4)));
                    OutputStreamWriter xmpOutputStream = new OutputStreamWriter(xmpFile.openOutputStream(context));
                    try {
                        xmpOutputStream.write(metadata.toXmpString());
                    } finally {
                        // The writer is closed even if the write fails, and that IOException then
                        // reaches the catch below.
                        xmpOutputStream.close();
                    }
                }
            }
            catch (ImageReadException e)
            {
                e.printStackTrace();
                // A parse failure still reports status 0, with every value left at -1 because no
                // getter ran.
                notifyProgress(new CaptureResult2(0, isoSpeed, shutterSpeed, aperture));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else {
            // The division is done on ints before the result is widened: frameRate 30 gives
            // 1000/30 = 33, stored as 33.0, and frameRate 24 gives 41.0.
            shutterSpeed = 1000 / params.frameRate;
            notifyProgress(new CaptureResult2(0, isoSpeed, shutterSpeed, aperture));
        }

        // This stays "" when no output can be opened, and that empty string is what save returns.
        String savedFilePath = "";
        BufferedOutputStream jpegOutput = null;
        try
        {
            OutputStream output;
            if (params.useDocumentUri) {
                // In document mode folder holds the full document URI, and that string itself is
                // returned as the saved path.
                savedFilePath = params.folder;
                output = context.getContentResolver().openOutputStream(Uri.parse(params.folder));
            } else {
                StorageFile imageFile = new StorageFile(context, params.folder).createChild(params.imageType == 0 ? "image/jpeg" : "image/png", params.fileName);
                // For an invalid child the toast is shown only if a handler is set. The
                // IOException is caught below, so nothing is written, the path stays "" and the
                // status-1 report is still sent.
                if (!imageFile.isValid()) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastCompat.makeText(context, R.string.error_memory_unmounted_message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    throw new IOException("Could not open output documentFile");
                }
                // The path is set only after the validity check, so a failed create never returns
                // a path.
                savedFilePath = imageFile.getUri().toString();
                output = imageFile.openOutputStream(context);
            }

                jpegOutput = new BufferedOutputStream(output);

                // imageType 0 writes JPEG and anything else writes PNG; inside each branch mode
                // chooses between jpegData and raw pixelData as the source.
                if (params.imageType == 0) {
                    if (params.mode == 0) {
                        // exifMode 2 copies the bytes unchanged. Any other value rebuilds the
                        // EXIF block below.
                        if (params.exifMode == 2) {
                            jpegOutput.write(params.jpegData);
                        }
                        else {
                        try {
                            // If the metadata is not JPEG metadata the cast throws, and the catch
                            // below writes the original bytes unchanged.
                            JpegImageMetadata jpegImage = (JpegImageMetadata) Sanselan.getMetadata(params.jpegData);
                            TiffOutputSet exif = null;

                            // Existing EXIF fields are kept when there are any; otherwise an empty
                            // output set is built.
                            if (jpegImage != null) {
                                TiffImageMetadata metadata = jpegImage.getExif();
                                if (metadata != null) {
                                    exif = metadata.getOutputSet();
                                }
                            }

                            if (exif == null) {
                                exif = new TiffOutputSet();
                            }

                            // EXIF stores dates as colons and spaces in this fixed pattern;
                            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH);
                            String currentTime = sdf.format(new Date());

                            // modifyDate, originalDate and createDate all receive the current
                            // time string. software receives the app name and version.
                            TiffOutputField modifyDate = createText(ExifTagConstants.EXIF_TAG_MODIFY_DATE, exif.byteOrder, currentTime);
                            TiffOutputField originalDate = createText(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, exif.byteOrder, currentTime);
                            TiffOutputField createDate = createText(ExifTagConstants.EXIF_TAG_CREATE_DATE, exif.byteOrder, currentTime);
                            // The version text comes from DisplayUtils.getVersionName and follows
                            // the app name in the field.
                            TiffOutputField software = createText(ExifTagConstants.EXIF_TAG_SOFTWARE, exif.byteOrder, String.format("Camera FV-5 %s", DisplayUtils.getVersionName(context)));

                            // Make sure the root directory exists
                            if (exif.findDirectory(ExifTagConstants.DIRECTORY_TYPE_ROOT) == null) {
                                exif.addDirectory(new TiffOutputDirectory(ExifTagConstants.DIRECTORY_TYPE_ROOT));
                            }

                            // getOrCreateExifDirectory is used only when no EXIF directory exists
                            // yet, so an existing one keeps its fields.
                            TiffOutputDirectory exifDirectory = exif.findDirectory(ExifTagConstants.DIRECTORY_TYPE_EXIF);
                            if (exifDirectory == null) {
                                exifDirectory = exif.getOrCreateExifDirectory();
                            }

                            // The old fields are removed from every directory first, so after the
                            // adds the EXIF directory holds the only copy of each tag.
                            removeTag(exif, ExifTagConstants.EXIF_TAG_MODIFY_DATE);
                            removeTag(exif, ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL);
                            removeTag(exif, ExifTagConstants.EXIF_TAG_CREATE_DATE);
                            removeTag(exif, ExifTagConstants.EXIF_TAG_SOFTWARE);

                            exifDirectory.add(modifyDate);
                            exifDirectory.add(originalDate);
                            exifDirectory.add(createDate);
                            exifDirectory.add(software);

                            // rotation -1 leaves any orientation already in the EXIF untouched.
                            if (params.rotation != -1) {
                                removeTag(exif, ExifTagConstants.EXIF_TAG_ORIENTATION);
                                int translatedRotation = ExifInterface.ORIENTATION_NORMAL;
                                int startRotation = params.rotation;
                                // Negative angles are moved into 0..359 by adding 360 once: -90
                                // becomes 270, which maps to ORIENTATION_ROTATE_270. Any angle
                                // other than 0, 90, 180 or 270 after this step, such as 45, is
                                // written as ORIENTATION_NORMAL.
                                if (startRotation < 0) {
                                    startRotation += 360;
                                }
                                switch (startRotation) {
                                    case 0:
                                        translatedRotation = ExifInterface.ORIENTATION_NORMAL;
                                        break;
                                    case 90:
                                        translatedRotation = ExifInterface.ORIENTATION_ROTATE_90;
                                        break;
                                    case 180:
                                        translatedRotation = ExifInterface.ORIENTATION_ROTATE_180;
                                        break;
                                    case 270:
                                        translatedRotation = ExifInterface.ORIENTATION_ROTATE_270;
                                        break;
                                }
                                TiffOutputField rotationField = TiffOutputField.create(ExifTagConstants.EXIF_TAG_ORIENTATION, exif.byteOrder, Integer.valueOf(translatedRotation));
                                exifDirectory.add(rotationField);
                            }
                            // exifMode 1 rewrites losslessly. Any other value that is not 2
                            // rewrites lossily. The rewrite is kept in memory until it is whole.
                            ByteArrayOutputStream rewritten = new ByteArrayOutputStream();
                            if (params.exifMode == 1) {
                                ExifRewriter exifWriter = new ExifRewriter();
                                exifWriter.updateExifMetadataLossless(new ByteSourceArray(params.jpegData), rewritten, exif);
                            } else {
                                ExifRewriter exifWriter = new ExifRewriter();
                                exifWriter.updateExifMetadataLossy(new ByteSourceArray(params.jpegData), rewritten, exif);
                            }
                            // The rewrite reaches the file only after it has finished, so if it
                            // throws, the fallback below writes the original bytes to an untouched
                            // stream.
                            rewritten.writeTo(jpegOutput);
                        } catch (Exception e) {
                            e.printStackTrace();
                            jpegOutput.write(params.jpegData);
                        }
                        }
                    } else {
                        // If either dimension is not positive nothing is written, yet the file has
                        // already been created and its path is still returned.
                        if (params.width > 0 && params.height > 0) {
                            Bitmap bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);

                            // ARGB_8888 uses four bytes per pixel, so 640x480 needs 1,228,800
                            // bytes, and pixelData must fit in that space. put moves the position
                            // to the end, so it is reset to 0 before copyPixelsFromBuffer reads
                            // from it.
                            ByteBuffer pixelBuffer = ByteBuffer.allocate(params.width * params.height * 4);
                            ((Buffer) pixelBuffer).position(0);
                            pixelBuffer.put(params.pixelData);
                            ((Buffer) pixelBuffer).position(0);

                            bitmap.copyPixelsFromBuffer(pixelBuffer);
                            // quality comes from the job and is passed to Bitmap.compress, which
                            // takes JPEG quality as 0 to 100.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, params.quality, jpegOutput);
                        }
                    }
                } else {
                    if (params.mode == 1) {
                        if (params.width > 0 && params.height > 0) {
                            Bitmap bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);

                            ByteBuffer pixelBuffer = ByteBuffer.allocate(params.width * params.height * 4);
                            ((Buffer) pixelBuffer).position(0);
                            pixelBuffer.put(params.pixelData);
                            ((Buffer) pixelBuffer).position(0);

                            bitmap.copyPixelsFromBuffer(pixelBuffer);
                            // PNG is lossless, and Android ignores the quality argument for it.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, jpegOutput);
                        }
                    } else {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // A sample size of 1 decodes the JPEG at full resolution before it is
                        // re-encoded as PNG.
                        opts.inSampleSize = 1;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(params.jpegData,
                                0, params.jpegData.length, opts);
                        boolean success = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG,
                                params.quality, jpegOutput);
                        // Bytes that do not decode or a false result only show a toast. The stream
                        // is still closed and the path is still returned.
                        if(!success)
                            ToastCompat.makeText(context, R.string.not_enough_memory_cannot_save_the_picture, Toast.LENGTH_SHORT).show();
                    }
                }

                // Close stream
                jpegOutput.close();

                // The review time is given in seconds and passed on in milliseconds: 3 becomes
                // 3000.
                if (params.reviewSeconds > 0) {
                    final int reviewSeconds = params.reviewSeconds;
                    if (context != null && reviewSeconds > 0) {
                        if (handler != null) {
                            // The path is copied into a final local so the posted Runnable can
                            // capture it.
                            final String path = savedFilePath;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ReviewDialog.show(context, path, reviewSeconds * 1000);
                                }
                            });
                        } else {
                            ReviewDialog.show(context, savedFilePath, reviewSeconds * 1000);
                        }
                    }
                }

            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                // This toast is shown directly on the calling thread, not through the handler.
                ToastCompat.makeText(context, R.string.not_enough_memory_cannot_save_the_picture, Toast.LENGTH_SHORT).show();
            }
            finally {
                // The finally block closes the stream on every exit path, including exceptions
                // thrown before the explicit close above.
                if (jpegOutput != null) {
                    try {
                        jpegOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        // The status-1 report is always sent, after a failed write too, and it carries the values
        // from the first phase.
        notifyProgress(new CaptureResult2(1, isoSpeed, shutterSpeed, aperture));
        
        return savedFilePath;
    }

    /**
     * An ASCII field holding value. TiffOutputField.create refuses the EXIF text tags in this
     * Sanselan version, so the field is built from the encoded bytes.
     */
    private static TiffOutputField createText(TagInfo tag, int byteOrder, String value) throws ImageWriteException {
        // The field's count is the length of the encoded bytes, so the declared size matches the
        // data it carries.
        byte[] bytes = TiffFieldTypeConstants.FIELD_TYPE_ASCII.writeData(value, byteOrder);
        return new TiffOutputField(tag.tag, tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII, bytes.length, bytes);
    }

    /**
     * Matching is by tag number only, so a field is removed from any directory that holds it,
     * whichever TagInfo created it.
     */
    private static void removeTag(TiffOutputSet metadata, TagInfo tag) {
        List<TiffOutputDirectory> directories = metadata.getDirectories();
        for (int i = 0; i < directories.size(); i++) {
            TiffOutputDirectory directory = directories.get(i);
            List<TiffOutputField> fields = directory.getFields();
            for (int j = 0; j < fields.size(); j++) {
                TiffOutputField field = fields.get(j);
                int tagNumber = field.tagInfo.tag;
                if (tagNumber == tag.tag) {
                    directory.removeField(field.tagInfo.tag);
                }
            }
        }
    }
}
