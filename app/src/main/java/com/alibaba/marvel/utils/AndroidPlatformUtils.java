/*
 * Converts a BGRA byte buffer of the given length and width into a Bitmap, then writes that Bitmap
 * as a PNG to path.
 */
package com.alibaba.marvel.utils;

import android.graphics.Bitmap;

public class AndroidPlatformUtils {

    public static void saveBrgaToPng(byte[] data, int length, int width, String path, int quality) {
        Bitmap bitmap = ImageUtils.createBitmapByBgraData(data, length, width);
        ImageUtils.writeBitmapToPng(bitmap, path, quality);
    }

}
