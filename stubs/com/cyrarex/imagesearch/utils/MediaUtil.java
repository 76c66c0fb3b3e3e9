// Stand-in for the outside class MediaUtil (com.cyrarex.imagesearch.utils, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class MediaUtil {
    public MediaUtil() {
    }

    /** Directory, under the app's files directory, where image search keeps its pictures. */
    public static String subDir = "/imagesearch";

    public static android.graphics.Bitmap bitmapResize(Bitmap a0, int a1, int a2, int a3, int a4) {
        return null;
    }

    public static Bitmap decodeSampledBitmapFromFile(Context a0, Uri a1, int a2) {
        return null;
    }

    public static Bitmap decodeSampledBitmapFromFile(String a0, int a1) {
        return null;
    }

    public static Bitmap fastBlur(Bitmap a0, int a1) {
        return null;
    }

    public static android.graphics.Bitmap getBitmapFromAlbum(Context a0, Uri a1, int a2) {
        return null;
    }

    public static void savePhotoToGallery(Activity a0, String a1, Bitmap a2, Object a3, int a4) {
    }

    public static java.lang.String saveTmp(Context a0, Bitmap a1, Object a2, int a3) {
        return null;
    }

    /** Compresses the bitmap into the file; false for a null or recycled bitmap or a write error. */
    public static synchronized boolean writeBitmapStreamToFile(Bitmap a0, java.io.File a1, Bitmap.CompressFormat a2, int a3) {
        if (a0 == null || a0.isRecycled()) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(a1)) {
            a0.compress(a2, a3, out);
            out.flush();
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
