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

    /** The bitmap scaled down so that its longer edge is at most maxEdge (a null bitmap stays null). */
    public static android.graphics.Bitmap bitmapResize(Bitmap source, int a1, int a2, int a3, int maxEdge) {
        if (source == null || maxEdge <= 0 || Math.max(source.getWidth(), source.getHeight()) <= maxEdge) {
            return source;
        }
        float scale = (float) maxEdge / Math.max(source.getWidth(), source.getHeight());
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    /** The picture at the path (or file: link) decoded, as the image search's picture step needs it; null when unreadable. */
    public static Bitmap decodeSampledBitmapFromFile(Context context, Uri uri, int a2) {
        return uri == null || uri.getPath() == null ? null : android.graphics.BitmapFactory.decodeFile(uri.getPath());
    }

    /** The picture at the path decoded at the largest power-of-two reduction that keeps its longer edge at least minEdge; null when unreadable. */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int minEdge) {
        if (filePath == null) return null;
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (minEdge > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= minEdge) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap fastBlur(Bitmap a0, int a1) {
        return null;
    }

    public static android.graphics.Bitmap getBitmapFromAlbum(Context context, Uri uri, int a2) {
        return null;
    }

    public static void savePhotoToGallery(Activity activity, String a1, Bitmap a2, Object a3, int a4) {
    }

    /** Writes the bitmap to a temporary file under the app's image search directory and gives its path (null when it can't). */
    public static java.lang.String saveTmp(Context ctx, Bitmap photo, Object format, int quality) {
        java.io.File dir = new java.io.File(ctx.getFilesDir() + subDir);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, "tmp_" + System.currentTimeMillis() + ".jpg");
        return writeBitmapStreamToFile(photo, file, format instanceof Bitmap.CompressFormat ? (Bitmap.CompressFormat) format : Bitmap.CompressFormat.JPEG, quality) ? file.getPath() : null;
    }

    /** Compresses the bitmap into the file; false for a null or recycled bitmap or a write error. */
    public static synchronized boolean writeBitmapStreamToFile(Bitmap photo, java.io.File outFile, Bitmap.CompressFormat format, int quality) {
        if (photo == null || photo.isRecycled()) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(outFile)) {
            photo.compress(format, quality, out);
            out.flush();
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
