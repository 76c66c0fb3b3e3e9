/*
 * Static wrappers that check arguments in Java and then call native routines to read a bitmap's
 * info, lock its pixels as a ByteBuffer, unlock them, or copy rows from a buffer into it. Callers
 * pass an int array that native code fills. The getWidth, getHeight, getStride and getFormat
 * accessors then read slots 0 to 3 of that array, following the layout in the existing comment.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.Objects;

public class BitmapNative {
    private static native int nGetInfo(Bitmap bitmap, int[] info);
    private static native ByteBuffer nLockPixels(Bitmap bitmap, int[] info);
    private static native int nUnlockPixels(Bitmap bitmap);
    private static native int nCopyPixelsFromBufferByLine(Bitmap bitmap, ByteBuffer src, int srcPos, int height, int srcStride);

    // 0 width 1 height 2 stride 3format
    public static int getInfo(Bitmap bitmap, int[] info) {
        Objects.requireNonNull(bitmap);
        Objects.requireNonNull(info);
        // At least five slots are required, one more than the four indices the accessors read, and
        // shorter arrays are rejected before reaching native code.
        if (info.length < 5) {
            throw new IndexOutOfBoundsException();
        }
        return nGetInfo(bitmap, info);
    }

    public static ByteBuffer lockPixels(Bitmap bitmap, int[] info) {
        Objects.requireNonNull(bitmap);
        // Here info is optional: null goes straight to the native call, while a non-null array
        // must still have five slots.
        if (null != info) {
            if (info.length < 5) {
                throw new IndexOutOfBoundsException();
            }
        }
        return nLockPixels(bitmap, info);
    }

    public static int getWidth(int info[]) {
        return info[0];
    }

    public static int getHeight(int info[]) {
        return info[1];
    }

    public static int getStride(int info[]) {
        return info[2];
    }

    public static int getFormat(int info[]) {
        return info[3];
    }

    public static int unlockPixels(Bitmap bitmap) {
        Objects.requireNonNull(bitmap);
        return nUnlockPixels(bitmap);
    }

    public static int copyPixelsFromBufferByLine(Bitmap bitmap, ByteBuffer src, int srcPos, int height, int srcStride) {
        // Only ARGB_8888 bitmaps are accepted. A null bitmap fails with NullPointerException at
        // getConfig, since there is no requireNonNull here.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new UnsupportedOperationException();
        }
        return nCopyPixelsFromBufferByLine(bitmap, src, srcPos, height, srcStride);
    }
}
