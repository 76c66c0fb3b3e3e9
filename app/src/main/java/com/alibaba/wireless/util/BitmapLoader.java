package com.alibaba.wireless.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Loads a picture file as a bitmap, subsampled so that no side is much over 2048 px. */
public final class BitmapLoader {

    private static final int MAX_SIDE = 2048;

    private BitmapLoader() {
    }

    /** The file's bitmap, or null if it cannot be decoded. */
    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
