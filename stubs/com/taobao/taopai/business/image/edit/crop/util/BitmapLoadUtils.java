// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils: written from the app's call sites; calculateInSampleSize computes the power-of-two sample size, saving a bitmap answers false.
package com.taobao.taopai.business.image.edit.crop.util;

public class BitmapLoadUtils {
    public BitmapLoadUtils() { }
    /** The largest power of two that keeps the decoded image (Options' outWidth/outHeight) at least the asked width p1 and height p2. */
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options p0, java.lang.Object p1, java.lang.Object p2) {
        int reqWidth = ((Number) p1).intValue();
        int reqHeight = ((Number) p2).intValue();
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return sample;
        while (p0.outWidth / (sample * 2) >= reqWidth && p0.outHeight / (sample * 2) >= reqHeight) sample *= 2;
        return sample;
    }
    public static boolean saveBitmapToFile(android.graphics.Bitmap p0, java.lang.Object p1, boolean p2) { return false; }
}
