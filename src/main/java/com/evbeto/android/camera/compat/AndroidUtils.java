/*
 * Holds helpers for checking the API level, draining or copying streams, and comparing a version
 * with the ro.oxygen.version system property. isOxygenVersionAtMost reads the property through the
 * private /default.prop scanner and trims the value to its leading digits and dots. It then
 * compares that value with the given version using VersionNumber. No state is shared between
 * calls.
 */
package com.evbeto.android.camera.compat;

import android.os.Build;

import com.evbeto.android.device.quirks.VersionNumber;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class AndroidUtils {

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Reads in 16 KiB chunks until read returns -1 and returns everything read; an empty stream
     * gives an empty array, and the stream is not closed.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int count;
        while ((count = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
        return out.toByteArray();
    }

    /**
     * Copies in 4 KiB chunks until end of stream and returns the number of bytes written; a null
     * output returns 0 before anything is read, and neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        if (out == null) {
            return 0;
        }
        int n;
        long total = 0;
        final byte[] buffer = new byte[1024 * 4];
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * Returns the rest of the first line that starts with name followed by '=', so a line such as
     * name=abc gives abc. A missing file, no matching line, or a read error before a match
     * (printed) leaves defaultValue.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        String val = defaultValue;
        File propsFile = new File("/default.prop");
        if (propsFile.exists()) {
            String find = name + '=';
            try {
                InputStream is = new FileInputStream(propsFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith(find)) {  // Found the property
                            val = line.substring(find.length());
                            break;
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * Compares the given version with the ro.oxygen.version property. Anything after the
     * leading digits and dots of the property is ignored.
     * @param version The version string you want to compare with system property.
     * @return whether {@code version} compares lower than or equal to the system property;
     *         false if the property is missing or in a bad format
     */
    public static boolean isOxygenVersionAtMost(String version) {
        VersionNumber match = new VersionNumber(version);
        String sysVersion = AndroidUtils.getSystemProperty("ro.oxygen.version", "");
        if (sysVersion.length() != 0) {
            // Cuts the value at its first character that is not a digit or dot, so "2.1.0b"
            // becomes "2.1.0"; a value made only of digits and dots stays whole.
            for (int i = 0; i < sysVersion.length(); i++) {
                char c = sysVersion.charAt(i);
                if ((c >= '0' && c <= '9') || c == '.') {
                    continue;
                }
                sysVersion = sysVersion.substring(0, i);
                break;
            }
            try {
                return match.compareWith(new VersionNumber(sysVersion)) <= 0;
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

}
