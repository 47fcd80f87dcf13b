/*
 * Parses a JPEG's EXIF data with Sanselan and exposes a few exposure values plus an XMP rendering
 * of all fields. The constructor keeps the metadata only when Sanselan returns JPEG metadata. Each
 * getter looks up its tag through findEntry and returns -1 when the tag is missing or cannot be
 * read. toXmpString walks every EXIF item, names each one from a string resource and writes them
 * into one rdf:Description element.
 */
package com.evbeto.android.camera;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.xmlpull.v1.XmlSerializer;

public final class PhotoMetadata
{
    private JpegImageMetadata metadata;
    /**
     * Used only by toXmpString to resolve tag names from string resources; it stays null when the
     * private constructor is used on its own.
     */
    private Context context;

    private PhotoMetadata(byte[] data) throws ImageReadException, IOException
    {
        // Bytes that Sanselan cannot parse throw ImageReadException or IOException, which pass
        // straight to the caller.
        IImageMetadata img = Sanselan.getMetadata(data);
        // metadata stays null for anything other than a JPEG. findEntry then catches the failure and
        // returns null, and toXmpString returns "".
        if(img instanceof JpegImageMetadata)
            metadata = (JpegImageMetadata)img;
    }

    PhotoMetadata(byte[] data, Context context) throws ImageReadException, IOException
    {
        this(data);
        this.context = context;
    }

    /**
     * Scans the items in order and returns the first field whose tag number matches, so later
     * fields with the same tag are ignored. Any exception, including the one from a null metadata,
     * gives null.
     */
    private TiffField findEntry(TagInfo tag)
    {
        try{
            ArrayList<TiffImageMetadata.Item> metadataArray = metadata.getItems();

            for(int i=0; i<metadataArray.size(); i++)
            {
                Object m = metadataArray.get(i);
                if(m instanceof TiffImageMetadata.Item)
                {
                    TiffField entry = ((TiffImageMetadata.Item)m).getTiffField();
                    if(entry.tag == tag.tag)
                    {
                        return entry;
                    }
                }
            }

            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public double getAperture()
    {
        // -1 marks a missing or unreadable F-number.
        double aperture = -1;

        TiffField entry = findEntry(ExifTagConstants.EXIF_TAG_FNUMBER);
        if (entry != null) {
            try {
                aperture = entry.getDoubleValue();
            } catch (ImageReadException e) {
                e.printStackTrace();
            }
        }
        return aperture;
    }

    public double getShutterSpeed()
    {
        double shutterSpeed = -1;

        // An exposure time of 0.004 s is reported as 250, and the -1 default stays when the tag is
        // absent or cannot be read.
        TiffField entry = findEntry(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME);
        if(entry != null)
        {
            try
            {
                // Reports the reciprocal of the stored exposure time, not the value itself.
                shutterSpeed = 1/ entry.getDoubleValue();
            }
            catch (ImageReadException e)
            {
                e.printStackTrace();
            }
        }
        return shutterSpeed;
    }

    public int getIsoSpeed()
    {
        int isoSpeed = -1;

        TiffField entry = findEntry(ExifTagConstants.EXIF_TAG_ISO);
        if(entry != null)
        {
            try
            {
                // The ISO field is read as an int; -1 means the tag is absent or could not be
                // read.
                isoSpeed = entry.getIntValue();
            }
            catch (ImageReadException e)
            {
                e.printStackTrace();
            }
        }
        return isoSpeed;
    }

    public int getOrientation()
    {
        int orientation = -1;

        TiffField entry = findEntry(ExifTagConstants.EXIF_TAG_ORIENTATION);
        if(entry != null)
        {
            try
            {
                // Returns the raw EXIF orientation code, in the same numbering as the
                // ExifInterface ORIENTATION constants.
                orientation = entry.getIntValue();
            }
            catch (ImageReadException e)
            {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    public String toXmpString()
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        // outString is set only after endDocument succeeds, so any failure returns "" and never a
        // partial document.
        String outString = "";
        
        try
        {
            serializer.setOutput(writer);
            // Under the XmlPullParser contract, a serializer that lacks this feature throws here,
            // which ends in the outer catch and an empty result.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // No startDocument call is made, so the output begins at the root element with no XML
            // declaration.
            serializer.startTag("","x:xmpmeta");
                serializer.attribute("", "xmlns:x", "adobe:ns:meta/");
                serializer.attribute("", "x:xmptk", "Camera FV-5");

                serializer.startTag("", "rdf:RDF");
                    serializer.attribute("", "xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

                    serializer.startTag("", "rdf:Description");
                        serializer.attribute("", "rdf:about","");
                        serializer.attribute("", "xmlns:exif", "http://ns.adobe.com/exif/1.0/");

                        Object[] metadataArray = metadata.getItems().toArray();

                        for (Object m :  metadataArray)
                        {
                            if(m instanceof TiffImageMetadata.Item)
                            {
                                TiffField entry = ((TiffImageMetadata.Item) m).getTiffField();
                                try{
                                    // The resource name is exif_tag_ followed by the decimal tag
                                    // number. A tag with no such R.string field throws
                                    // NoSuchFieldException and is skipped by the empty catch, so
                                    // one unnamed or failing field never drops the others.
                                    int id = R.string.class.getField(String.format("exif_tag_%d",entry.tag)).getInt(null);
                                    String tagName = context.getString(id);
                                    serializer.startTag("",String.format("exif:%s",tagName));
                                    // The element text is Sanselan's description of the value, not
                                    // the raw bytes.
                                    serializer.text(entry.getValueDescription());
                                    serializer.endTag("",String.format("exif:%s",tagName));
                                }
                                catch(Exception e)
                                {
                                }
                            }
                        }
                    serializer.endTag("", "rdf:Description");
                serializer.endTag("","rdf:RDF");
            serializer.endTag("", "x:xmpmeta");

            serializer.endDocument();
            outString = writer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return outString;
    }
}
