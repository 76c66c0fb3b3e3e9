// Stand-in for the video editing engine (marvel) class com.alibaba.marvel.utils.ImageUtils: turns raw BGRA frames
// into bitmaps and writes bitmaps as PNG files.
package com.alibaba.marvel.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public class ImageUtils {

    /** A bitmap of the given width from length bytes of BGRA pixels (4 bytes each), or null when they do not fill a row. */
    public static Bitmap createBitmapByBgraData(byte[] data, int length, int width) {
        if (data == null || width <= 0) {
            return null;
        }
        int height = Math.min(length, data.length) / (4 * width);
        if (height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int b = data[4 * i] & 0xff;
            int g = data[4 * i + 1] & 0xff;
            int r = data[4 * i + 2] & 0xff;
            int a = data[4 * i + 3] & 0xff;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Writes the bitmap to path as PNG; false when there is no bitmap or the file cannot be written. */
    public static boolean writeBitmapToPng(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }
}
