// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class FileUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.utils;

public class FileUtils {

    public static java.lang.String saveImage(byte[] p0, com.alibaba.security.rp.activity.RPTakePhotoActivity p1) {
        return null;
    }

    public static android.graphics.Bitmap loadBitmap(java.lang.String p0, int p1, int p2) {
        return null;
    }

    public static byte[] compressImage(android.graphics.Bitmap p0) {
        return null;
    }

    /** The verification cache folder; none is kept here, so null. */
    public static java.lang.String getVerifyCacheDir() {
        return null;
    }

    public static void deleteFile(java.io.File p0) {
        
    }

    public static java.lang.String getImagePathByUrlSync(java.lang.String p0, com.alibaba.security.rp.activity.RPTakePhotoActivity p1, java.lang.Object p2) {
        return null;
    }
}
