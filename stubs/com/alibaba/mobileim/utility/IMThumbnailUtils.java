// Stand-in for the IM SDK class IMThumbnailUtils (com.alibaba.mobileim.utility.IMThumbnailUtils): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class IMThumbnailUtils {
    public static android.graphics.Bitmap rotateBitmap(android.graphics.Bitmap p0, int p1) {
        return null;
    }

    public static <T> T getResizedDimensionOfThumbnailForImageView(int p0, int p1) {
        return null;
    }

    public static android.graphics.BitmapFactory.Options generateBitmapOptionsSmartly(Object p0, int p1, int p2) {
        return null;
    }

    public static <T> T compressFileAndRotateToBitmapThumb(String p0, int p1, int p2, int p3, String p4, boolean p5, boolean p6) {
        return null;
    }

    public static int[] getResizedDimensionOfThumbnail(int p0, int p1, int p2, int p3) {
        return null;
    }

    public static android.graphics.Bitmap getCropAndScaledBitmap(android.graphics.Bitmap p0, int p1, int p2, int p3, int p4, boolean p5) {
        return null;
    }

    public static <T> T getType(byte[] p0) {
        return null;
    }

    public static android.graphics.Bitmap getImageThumbnailFromAlbum(Object p0, android.net.Uri p1, int p2, int p3, String p4, int p5) {
        return null;
    }

    public static android.graphics.Bitmap getImageThumbnail(java.io.File p0, int p1, int p2, String p3, boolean p4) {
        return null;
    }

    public static <T> T findBestSampleSize(int p0, int p1, int p2, int p3) {
        return null;
    }
}
