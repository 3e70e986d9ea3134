/*
 * Static helpers for an Android game: a shared random source, little-endian packing of ints into
 * four-byte arrays and back, HSV recoloring and scaling of bitmaps, percent-encoding of text, a
 * point-in-rectangle test, and splitting text into wrapped lines or colored pieces. The text
 * helpers measure one character at a time through the given TextStyle, so widths are in whatever
 * unit its measureWidth returns. Apart from the shared Random, no method keeps state between
 * calls.
 */
package com.ss.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ss.manager.ListItem;
import com.ss.manager.TextStyle;

import java.util.ArrayList;
import java.util.Random;

public final class GameUtils {
    /**
     * Masks 0xFF, 0xFF00, 0xFF0000 and 0xFF000000, one per byte position; each cuts away the sign
     * bits that a shifted negative byte brings along.
     */
    private static final int[] byteMasks = {255, 65280, 16711680, -16777216};
    /**
     * Seeded from the clock once, when the class loads; every random call draws from this one
     * generator.
     */
    private static Random random = new Random(System.currentTimeMillis());
    private static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Returns a value from 0 to 99 inclusive.
     */
    public static final int randomPercent(int limit) {
        return random.nextInt(100);
    }

    /**
     * Reads bytes[0] to bytes[3] as a little-endian int, lowest byte first. Example: {0x01, 0x02,
     * 0x00, 0x00} gives 1 | (2 << 8) = 513, and a byte of -1 widens to 0xFFFFFFFF but its mask
     * keeps only 0xFF at its place. Fewer than four entries throws.
     */
    public static final int bytesToInt(byte[] bytes, int offset, int length) {
        int result = 0;
        int shift = 0;
        for (int index = 0; index < 4; index++) {
            result |= (bytes[index + 0] << shift) & byteMasks[index];
            shift += 8;
        }
        return result;
    }

    /**
     * Works on a copy: pixels are read into an int array, changed and built into a new ARGB_8888
     * bitmap. Out-of-range results are clamped, not wrapped, so hue 350 shifted by 30 becomes 360,
     * not 20, and saturation 0.8 shifted by 0.5 becomes 1.0.
     */
    public static final Bitmap adjustHsv(Bitmap bitmap, float hue, boolean hueAbsolute, float saturation, boolean saturationAbsolute, float value, boolean valueAbsolute) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is kept apart because the HSV round trip does not carry it.
            int alpha = pixels[i] & -16777216;
            Color.colorToHSV(pixels[i], hsv);
            // Each component is set to its value when absolute, else shifted by it.
            hsv[0] = hueAbsolute ? hue : hsv[0] + hue;
            hsv[1] = saturationAbsolute ? saturation : hsv[1] + saturation;
            hsv[2] = valueAbsolute ? value : hsv[2] + value;
            if (hsv[0] < 0.0f) {
                hsv[0] = 0.0f;
            } else if (hsv[0] > 360.0f) {
                hsv[0] = 360.0f;
            }
            if (hsv[1] < 0.0f) {
                hsv[1] = 0.0f;
            } else if (hsv[1] > 1.0f) {
                hsv[1] = 1.0f;
            }
            if (hsv[2] < 0.0f) {
                hsv[2] = 0.0f;
            } else if (hsv[2] > 1.0f) {
                hsv[2] = 1.0f;
            }
            // HSVToColor returns an opaque color; masking with 0xFFFFFF drops that alpha so the
            // saved one is used.
            pixels[i] = alpha | (16777215 & Color.HSVToColor(hsv));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Stretches each axis on its own: a 100x50 source scaled to 200x200 gets factors 2 and 4, so
     * the aspect ratio is not kept.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(((float) width) / ((float) bitmap.getWidth()), ((float) height) / ((float) bitmap.getHeight()));
        new Canvas(scaled).drawBitmap(bitmap, matrix, new Paint());
        return scaled;
    }

    /**
     * Encodes every UTF-8 byte, letters and digits included: "a" becomes "%61" and "é" becomes
     * "%C3%A9". If anything throws, as with a null text, the trace is printed and whatever was
     * built so far is returned, an empty string for null.
     */
    public static final String urlEncode(String text) {
        StringBuffer buffer = new StringBuffer();
        try {
            byte[] bytes = text.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 255 turns the negative bytes of multibyte sequences into 0..255, so
                // both nibble lookups stay inside hexDigits.
                int value = bytes[i] & 255;
                buffer.append("%");
                buffer.append(hexDigits[value >>> 4]);
                buffer.append(hexDigits[value & 15]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Inverse of bytesToInt, lowest byte first into bytes[0] to bytes[3]: 513 becomes {1, 2, 0,
     * 0}.
     */
    public static final void intToBytesInto(int value, byte[] bytes, int offset, int length) {
        int shift = 0;
        for (int index = 0; index < 4; index++) {
            bytes[index] = (byte) (value >>> shift);
            shift += 8;
        }
    }

    /**
     * Both edges count as inside, so x 10 with width 5 accepts pointX 10 through 15, six
     * positions.
     */
    public static final boolean inRect(int x, int y, int width, int height, int pointX, int pointY) {
        return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
    }

    /**
     * Same byte order as intToBytesInto, written into a fresh four-byte array.
     */
    public static final byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[4];
        int shift = 0;
        for (int index = 0; index < 4; index++) {
            bytes[index] = (byte) (value >>> shift);
            shift += 8;
        }
        return bytes;
    }

    // Splits the text into lines no wider than maxWidth; '\n' also ends a line.
    public static final String[] wrapLines(String str, int maxWidth, TextStyle textStyle) {
        int length = str.length();
        // Each character is cut into a one-character string once, so the loop can pass it straight
        // to measureWidth.
        String[] chars = new String[length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = str.substring(i, i + 1);
        }
        ArrayList arrayList = new ArrayList(length);
        int pos = 0;
        int lineStart = 0;
        int lineWidth = 0;
        while (pos < length) {
            // The newline itself is left out of every line; two newlines in a row give an empty
            // line, and a newline at the very end adds no empty line after it.
            if (str.charAt(pos) == '\n') {
                arrayList.add(str.substring(lineStart, pos));
                lineStart = pos + 1;
                pos++;
                lineWidth = 0;
                continue;
            }
            lineWidth += textStyle.measureWidth(chars[pos]);
            // The last character skips the overflow check and goes to the branch below, which
            // emits the final line.
            if (pos != str.length() - 1) {
                if (lineWidth > maxWidth && pos > lineStart) {
                    // The overflowing character starts the next line. pos is not advanced, so it
                    // is measured again there. A character wider than a whole line stays alone.
                    arrayList.add(str.substring(lineStart, pos));
                    lineStart = pos;
                    lineWidth = 0;
                    continue;
                }
                pos++;
                continue;
            }
            // Example with maxWidth 10 and every character 4 wide: "abcd" reaches 12 at "c" and
            // gives "ab" and "cd"; "abc" reaches 12 only on its last character, so the break moves
            // back one and gives "a" and "bc". A lone last character is kept even when wider than
            // maxWidth, and an empty text gives no lines.
            if (lineWidth <= maxWidth || pos == lineStart) {
                arrayList.add(str.substring(lineStart, length));
                break;
            }
            // the last character does not fit: break one character earlier, where that leaves a
            // line, and measure again
            if (pos - 1 > lineStart) pos--;
            arrayList.add(str.substring(lineStart, pos));
            lineStart = pos;
            lineWidth = 0;
        }
        String[] lines = new String[arrayList.size()];
        for (int index = 0; index < lines.length; index++) {
            lines[index] = (String) arrayList.get(index);
        }
        return lines;
    }

    // Splits the text into lines; the first line may be at most firstLineWidth wide, the others lineWidth.
    public static final String[] wrapText(String str, int firstLineWidth, int lineWidth, TextStyle textStyle) {
        int length = str.length();
        String[] chars = new String[length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = str.substring(i, i + 1);
        }
        ArrayList arrayList = new ArrayList(length);
        int pos = 0;
        int lineStart = 0;
        int width = 0;
        // Only tells the first line from the rest; once it passes 1, every line is checked against
        // lineWidth.
        int lineCount = 1;
        while (pos < length) {
            // Newlines get no special handling here and are measured like any other character.
            width += textStyle.measureWidth(chars[pos]);
            if (pos != chars.length - 1) {
                // Example with firstLineWidth 5, lineWidth 10 and every character 4 wide: "abc"
                // reaches 8 at "b", so "a" is the first line and "bc" the second. With no pos >
                // lineStart guard here, a first character already wider than firstLineWidth yields
                // an empty first line and is then measured against lineWidth.
                if (lineCount == 1 && width > firstLineWidth) {
                    arrayList.add(str.substring(lineStart, pos));
                    width = 0;
                    lineCount++;
                    lineStart = pos;
                    continue;
                }
                if (width > lineWidth && pos > lineStart) {
                    arrayList.add(str.substring(lineStart, pos));
                    width = 0;
                    lineCount++;
                    lineStart = pos;
                    continue;
                }
                pos++;
                continue;
            }
            if (lineCount == 1 && width > firstLineWidth) {
                arrayList.add(str.substring(lineStart, pos));
                width = 0;
                lineCount++;
                lineStart = pos;
                continue;
            }
            if (width <= lineWidth || pos == lineStart) {
                arrayList.add(str.substring(lineStart, length));
                break;
            }
            // the last character does not fit: break one character earlier, where that leaves a
            // line, and measure again
            if (pos - 1 > lineStart) pos--;
            arrayList.add(str.substring(lineStart, pos));
            width = 0;
            lineCount++;
            lineStart = pos;
        }
        String[] lines = new String[arrayList.size()];
        for (int index = 0; index < lines.length; index++) {
            lines[index] = (String) arrayList.get(index);
        }
        return lines;
    }

    // Text inside [brackets] becomes an item in highlightColor, the rest items in textColor.
    public static final ListItem[] parseColoredText(String str, int highlightColor, int textColor, TextStyle textStyle) {
        int length = str.length();
        char[] chars = new char[length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = str.charAt(i);
        }
        ArrayList arrayList = new ArrayList();
        int pos = 0;
        int segmentStart = 0;
        // An empty text gives no items. Example: "a[b]c" gives "a", "b" (highlighted), "c".
        while (pos < length) {
            if (chars[pos] == '[') {
                if (segmentStart != pos) {
                    arrayList.add(new ListItem(str.substring(segmentStart, pos), textColor, textStyle));
                }
                // A '[' with no closing ']' highlights the rest of the text, so "a[bc" gives "a"
                // and "bc". An empty "[]" gives no item, a '[' inside brackets stays as text, and
                // a stray ']' outside them stays in the plain text.
                int tagStart = pos + 1;
                pos = tagStart;
                while (pos < length && chars[pos] != ']') {
                    pos++;
                }
                if (pos > tagStart) {
                    arrayList.add(new ListItem(str.substring(tagStart, pos), highlightColor, textStyle));
                }
                // Steps over the ']', or past the end when none was found; segmentStart may then
                // exceed length, and the trailing check adds nothing.
                pos++;
                segmentStart = pos;
            } else {
                pos++;
            }
        }
        if (pos > segmentStart) {
            arrayList.add(new ListItem(str.substring(segmentStart, pos), textColor, textStyle));
        }
        ListItem[] items = new ListItem[arrayList.size()];
        for (int index = 0; index < items.length; index++) {
            items[index] = (ListItem) arrayList.get(index);
        }
        return items;
    }
}
