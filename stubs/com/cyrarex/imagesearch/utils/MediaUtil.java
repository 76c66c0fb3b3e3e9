// Stand-in for the outside class MediaUtil (com.cyrarex.imagesearch.utils, not served): the members that the app calls; pictures are resized and decoded (sampled) for real, the blur, album and gallery calls give plain default answers.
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

    /** The bitmap scaled down so that its longer edge is at most a4 (a null bitmap stays null). */
    public static android.graphics.Bitmap bitmapResize(Bitmap a0, int a1, int a2, int a3, int a4) {
        if (a0 == null || a4 <= 0 || Math.max(a0.getWidth(), a0.getHeight()) <= a4) {
            return a0;
        }
        float scale = (float) a4 / Math.max(a0.getWidth(), a0.getHeight());
        return Bitmap.createScaledBitmap(a0, Math.max(1, Math.round(a0.getWidth() * scale)), Math.max(1, Math.round(a0.getHeight() * scale)), true);
    }

    /** The picture at the path (or file: link) decoded, as the image search's picture step needs it; null when unreadable. */
    public static Bitmap decodeSampledBitmapFromFile(Context a0, Uri a1, int a2) {
        return a1 == null || a1.getPath() == null ? null : android.graphics.BitmapFactory.decodeFile(a1.getPath());
    }

    /** The picture at the path decoded at the largest power-of-two reduction that keeps its longer edge at least a1; null when unreadable. */
    public static Bitmap decodeSampledBitmapFromFile(String a0, int a1) {
        if (a0 == null) return null;
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(a0, options);
        int sample = 1;
        while (a1 > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= a1) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(a0, options);
    }

    public static Bitmap fastBlur(Bitmap a0, int a1) {
        return null;
    }

    public static android.graphics.Bitmap getBitmapFromAlbum(Context a0, Uri a1, int a2) {
        return null;
    }

    public static void savePhotoToGallery(Activity a0, String a1, Bitmap a2, Object a3, int a4) {
    }

    /** Writes the bitmap to a temporary file under the app's image search directory and gives its path (null when it can't). */
    public static java.lang.String saveTmp(Context a0, Bitmap a1, Object a2, int a3) {
        java.io.File dir = new java.io.File(a0.getFilesDir() + subDir);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, "tmp_" + System.currentTimeMillis() + ".jpg");
        return writeBitmapStreamToFile(a1, file, a2 instanceof Bitmap.CompressFormat ? (Bitmap.CompressFormat) a2 : Bitmap.CompressFormat.JPEG, a3) ? file.getPath() : null;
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
