package com.evbeto.android.camera;

import android.content.Context;
import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Reads exposure values and orientation from encoded image bytes. Each getter returns -1 when its
 * tag is absent or unreadable.
 */
public final class PhotoMetadata
{
    private org.apache.a.b.a.b_2 metadata;
    private Context context;

    private PhotoMetadata(byte[] data)
    {
        org.apache.a.a.d img = org.apache.a.f.a(data);
        // metadata stays null for anything other than b_2. findEntry then catches the failure and
        // returns null, and toXmpString returns "".
        if(img instanceof org.apache.a.b.a.b_2)
            metadata = (org.apache.a.b.a.b_2)img;
    }

    PhotoMetadata(byte[] data, Context c)
    {
        this(data);
        context = c;
    }

    /**
     * Linear scan where the first entry with a matching tag number wins. Any exception yields
     * null.
     */
    private org.apache.a.b.b.i findEntry(org.apache.a.b.b.a.d tag)
    {
        try{
            ArrayList<org.apache.a.b.b.n> metadataArray = metadata.b();

            for(int i=0; i<metadataArray.size(); i++)
            {
                Object m = metadataArray.get(i);
                if(m instanceof org.apache.a.b.b.n)
                {
                    org.apache.a.b.b.i entry = ((org.apache.a.b.b.n)m).a();
                    if(entry.c == tag.b)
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

    public double getExposureTime()
    {
        double exposureTime = -1;

        org.apache.a.b.b.i entry = findEntry(org.apache.a.b.b.a.i.bF);
        if (entry != null) {
            try {
                exposureTime = entry.e();
            } catch (org.apache.a.d e) {
                e.printStackTrace();
            }
        }
        return exposureTime;
    }

    public double getShutterSpeed()
    {
        double shutterSpeed = -1;

        org.apache.a.b.b.i entry = findEntry(org.apache.a.b.b.a.i.bE);
        if(entry != null)
        {
            try
            {
                // Reports the reciprocal of the stored value, not the value itself.
                shutterSpeed = 1/ entry.e();
            }
            catch (org.apache.a.d e)
            {
                e.printStackTrace();
            }
        }
        return shutterSpeed;
    }

    public int getIsoSpeed()
    {
        int isoSpeed = -1;

        org.apache.a.b.b.i entry = findEntry(org.apache.a.b.b.a.i.cx);
        if(entry != null)
        {
            try
            {
                isoSpeed = entry.d();
            }
            catch (org.apache.a.d e)
            {
                e.printStackTrace();
            }
        }
        return isoSpeed;
    }

    public int getOrientation()
    {
        int orientation = -1;

        org.apache.a.b.b.i entry = findEntry(org.apache.a.b.b.a.i.G);
        if(entry != null)
        {
            try
            {
                orientation = entry.d();
            }
            catch (org.apache.a.d e)
            {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * Builds x:xmpmeta, then rdf:RDF, then rdf:Description, holding one exif: element per entry.
     * Returns "" if serialization fails.
     */
    public String toXmpString()
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        String outString = "";
        
        try
        {
            serializer.setOutput(writer);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag("","x:xmpmeta");
                serializer.attribute("", "xmlns:x", "adobe:ns:meta/");
                serializer.attribute("", "x:xmptk", "Camera FV-5");

                serializer.startTag("", "rdf:RDF");
                    serializer.attribute("", "xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

                    serializer.startTag("", "rdf:Description");
                        serializer.attribute("", "rdf:about","");
                        serializer.attribute("", "xmlns:exif", "http://ns.adobe.com/exif/1.0/");

                        Object[] metadataArray = metadata.b().toArray();

                        for (Object m :  metadataArray)
                        {
                            if(m instanceof org.apache.a.b.b.n)
                            {
                                org.apache.a.b.b.i entry = ((org.apache.a.b.b.n) m).a();
                                try{
                                    // Element names come from string resources named
                                    // exif_tag_<number>, for example exif_tag_271. Entries without
                                    // such a resource are skipped silently.
                                    int id = R.string.class.getField(String.format("exif_tag_%d",entry.c)).getInt(null);
                                    String tagName = context.getString(id);
                                    serializer.startTag("",String.format("exif:%s",tagName));
                                    serializer.text(entry.a());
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
