// Stand-in for the outside class MediaUtil (com.cyrarex.imagesearch.utils, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class MediaUtil {
    public MediaUtil() {
    }

    public Object subDir;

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

    public boolean writeBitmapStreamToFile(Bitmap a0, Object a1, Object a2, int a3) {
        return false;
    }
}
