/*
 * Bitmap helpers for scaling, fitting within bounds and decoding bytes or drawable resources.
 * scaleBitmapKeepRatio works out target dimensions and hands them to scaleBitmap, which builds a
 * new bitmap through a scale matrix. The decode methods use RGB_565, which stores 2 bytes per
 * pixel and no alpha.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import logging.AppLog;

import java.lang.ref.WeakReference;

/**
 * Image Utils.
 */
public final class BitmapUtils {

    /**
     * resize bitmap to specific width and height. keep original bitmap unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap mBitmap, int newWidth, int newHeight) {
        if (mBitmap == null) {
            return null;
        }
        // A non-positive width or height skips scaling and returns the input bitmap itself, not a
        // copy.
        if (newWidth > 0 && newHeight > 0) {
            Bitmap bitmap = null;
            float scaleWidth = newWidth / (float) mBitmap.getWidth();
            float scaleHeight = newHeight / (float) mBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            try {
                bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                        mBitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                // A failed creation is logged, a garbage collection is requested, and null is
                // returned.
                AppLog.errorThrowable("ImageUtils", "Error create bitmap", e);

                System.gc();
            }

            return bitmap;
        } else {
            return mBitmap;
        }
    }

    public static Bitmap scaleBitmapKeepRatio(Bitmap bitmap, int limitedWidth, int limitedHeight) {
        if (bitmap == null) {
            return null;
        }
        // The chosen size keeps the aspect ratio and may also enlarge a small image until it
        // touches a limit. Example: 2000x1000 into 500x500 takes the first branch, 4 >= 2, so the
        // result is 500x250.
        if (limitedWidth > 0 && limitedHeight > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int newWidth = 0;
            int newHeight = 0;
            if (w > limitedWidth && h > limitedHeight) {
                if (w / (double) limitedWidth >= h / (double) limitedHeight) {
                    newWidth = limitedWidth;
                    newHeight = (int) (newWidth * (double) h / w);
                } else {
                    newHeight = limitedHeight;
                    newWidth = (int) (newHeight * (double) w / h);
                }
            } else if (w > limitedWidth && h < limitedHeight) {
                newWidth = limitedWidth;
                newHeight = (int) (newWidth * (double) h / w);

            } else if (w < limitedWidth && h > limitedHeight) {
                newHeight = limitedHeight;
                newWidth = (int) (newHeight * (double) w / h);
            } else {
                // Reached when neither side is over its limit, or when a side equals its limit.
                // For example, 100x50 into 400x400 compares 4 with 8, so width becomes 400 and
                // height 200.
                if (limitedWidth / (double) w >= limitedHeight / (double) h) {
                    newHeight = limitedHeight;
                    newWidth = (int) (newHeight * (double) w / h);
                } else {
                    newWidth = limitedWidth;
                    newHeight = (int) (newWidth * (double) h / w);
                }
            }

            // Integer truncation can make a side 0: 1000x1 into 100x100 gives height 0, and
            // scaleBitmap then returns the original unchanged.
            bitmap = scaleBitmap(bitmap, newWidth, newHeight);
            return bitmap;
        }
        else {
            return bitmap;
        }
    }

    public static Bitmap decodeBitmap(byte[] data) {
        // Null or empty input returns null, and BitmapFactory also gives null for bytes it cannot
        // decode.
        if (data == null || data.length == 0) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }

    /**
     * decode resource from R.drawable.
     */
    public static WeakReference decodeResourceWeak(int resId, Context context) {
        if (resId <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // Only a weak reference is returned, so the bitmap can be reclaimed once no strong
        // reference exists; callers must check get() for null.
        return new WeakReference(bitmap);
    }

}
