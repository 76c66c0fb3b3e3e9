/*
 * Size helpers for bitmap decoding: a bitmap's byte count (0 for null), a power-of-two sample
 * size, and a width that fits a source inside a target box.
 */
package app.image2;

import android.graphics.Bitmap;

public final class BitmapUtils {

    public static int getBitmapByteCount(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        try {
            return bitmap.getAllocationByteCount();
        }
        catch (NullPointerException e) {
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    /**
     * Returns the largest power of two not above the smaller of the two ratios; e.g. 4000x3000
     * into 1000x1000 gives ratios 4 and 3, so 2.
     */
    public static int computeInSampleSize(int w, int h, int maxWidth, int maxHeight) {
        double rw = w / (double) maxWidth;
        double rh = h / (double) maxHeight;
        double ratio = Math.min(rw, rh);
        double n = 1.f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * Returns only the fitted width, and a zero target side means that side is unconstrained; e.g.
     * target 200x100 and source 400x400 give 200 × 1 > 100, so 100.
     */
    public static int scaleToFit(int dstW, int dstH, int srcW, int srcH) {
        if (dstW == 0 && dstH == 0) {
            return srcW;
        }
        else if (dstW == 0) {
            return (int) ((dstH / (double) srcH) * srcW);
        }
        else if (dstH == 0) {
            return dstW;
        }
        int w;
        double r = srcH / (double) srcW;
        if (dstW * r > dstH) {
            w = (int) (dstH / r);
        }
        else {
            w = dstW;
        }
        return w;
    }

}
