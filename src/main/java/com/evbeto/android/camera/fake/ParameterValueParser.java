/*
 * Converts the text values of a camera parameter dump into ints, floats, sizes, lists and focus
 * areas, and reads a dump file. withValue sets the text and returns the parser so a parse call can
 * be chained. Each parse reads that text without changing it, so one parser can be reused across
 * tokens. Malformed numbers throw NumberFormatException, and missing parts, such as "640" given as
 * a size, throw ArrayIndexOutOfBoundsException.
 */
package com.evbeto.android.camera.fake;

import android.graphics.Rect;

import com.evbeto.android.camera.compat.CameraSize;
import com.evbeto.android.camera.compat.FocusArea;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public final class ParameterValueParser {

    private String value;

    public final ParameterValueParser withValue(String stringValue) {
      this.value = stringValue;
      return this;
    }

    public final CameraSize parseSize() {
      String[] dimension = value.split("x");
      return new CameraSize(parseTrimmedInt(dimension[0]), parseTrimmedInt(dimension[1]));
    }

    /**
     * Unlike parseTrimmedInt this does not trim, so " 5" throws NumberFormatException.
     */
    public final int parseInt() {
      return Integer.valueOf(value);
    }

    public final int[] parseIntArray() {
      String[] tokens = value.split(",");
      return new int[]{
        parseTrimmedInt(tokens[0]),
        parseTrimmedInt(tokens[1])
      };
    }

    public final double parseDouble() {
      return Double.valueOf(this.value);
    }

    public final float parseFloat() {
      return Float.valueOf(value);
    }

    public final long parseLong() {
      return Long.valueOf(value);
    }

    /**
     * Any text other than "true", in any case, gives false.
     */
    public final boolean parseBoolean() {
      return value.equalsIgnoreCase("true");
    }

    /**
     * E.g. "(0,0,10,10,1),(5,5,20,20,2)" gives two areas, each read as left, top, right, bottom
     * and then weight.
     */
    public final ArrayList parseAreas() {
      ArrayList areas = new ArrayList();
      String[] areaTokens = value.split("\\),\\(");
      for (String areaToken : areaTokens) {
        String[] xywt = areaToken.replace("(", "").replace(")", "").split(",");
        areas.add(
          new FocusArea(
            new Rect(
              parseTrimmedInt(xywt[0]), // left
              parseTrimmedInt(xywt[1]), // top
              parseTrimmedInt(xywt[2]), // right
              parseTrimmedInt(xywt[3])  // bottom
            ),
            parseTrimmedInt(xywt[4])    // weight
          ));
      }
      return areas;
    }

    public final ArrayList parseIntList() {
      ArrayList result = new ArrayList();
      String[] tokens = value.split(",");
      for (String token : tokens) {
        if (token.trim().length() > 0) {
          result.add(parseTrimmedInt(token.trim()));
        }
      }
      return result;
    }

    /**
     * Empty items are dropped, e.g. "auto,,macro" gives [auto, macro]; items are not trimmed.
     */
    public final ArrayList parseStringList() {
      ArrayList result = new ArrayList();
      String[] tokens = value.split(",");
      for (String token : tokens) {
        if (token.length() > 0) {
          result.add(token);
        }
      }
      return result;
    }

    public final ArrayList parseSizeList() {
      ArrayList result = new ArrayList();
      String[] tokens = value.split(",");

      for (String token : tokens) {
        // Tokens are not trimmed, but parseTrimmedInt trims each number, so " 640x480" still
        // parses.
        String[] dimensionTokens = token.split("x");
        CameraSize originalSize = new CameraSize(parseTrimmedInt(dimensionTokens[0]), parseTrimmedInt(dimensionTokens[1]));
        result.add(originalSize);
      }

      return result;
    }

    public static String readFile(File file) throws IOException {
        StringBuilder fileContents = new StringBuilder((int) file.length());
        Scanner scanner = new Scanner(file);
        try {
          while (scanner.hasNextLine()) {
            // A ';' is appended after each line, so each line becomes one unflatten token: "a=1"
            // and "b=2" give "a=1;b=2;". String.split drops the trailing empty token.
            fileContents.append(scanner.nextLine() + ";");
          }
          return fileContents.toString();
        } finally {
          scanner.close();
        }
    }

    private static int parseTrimmedInt(String arg) {
      return Integer.valueOf(arg.trim());
    }
}
