/*
 * Writes a Bitmap to a file as PNG or JPEG and reports success as a boolean. The overloads funnel
 * into the four-argument version, which fills in PNG and a quality of 90 when these are omitted.
 * The stream is closed through closeQuietly on every exit.
 */
package app.support;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.AppLog;

public final class BitmapFileUtils {
    private static final String TAG = "BitmapLoadUtils";

    /**
     * Saves a Bitmap object to disk.
     *
     * @param filename The location to save the bitmap to.
     * @param bitmap   The bitmap to save.
     */
    public static boolean saveBitmapToFile(String filename, Bitmap bitmap) {
        // Defaults to lossless PNG.
        return saveBitmapToFile(filename, bitmap, true);
    }

    public static boolean saveBitmapToFile(String filename, Bitmap bitmap, boolean quality) {
        File file = new File(filename);
        return saveBitmapToFile(file, bitmap, quality);
    }

    public static boolean saveBitmapToFile(File file, Bitmap bitmap, boolean quality) {
        // 90 is the quality passed to Bitmap.compress. PNG ignores it, so it matters only for
        // JPEG.
        return saveBitmapToFile(file, bitmap, quality, 90);
    }

    public static boolean saveBitmapToFile(File file, Bitmap bitmap, boolean quality, int percent) {
        FileOutputStream outputStream = null;
        try {
            // Creates or truncates the file. A missing parent directory ends in
            // FileNotFoundException and a false result.
            outputStream = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat;
            if (quality) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            // The boolean from compress is not checked, so true means only that no IOException was
            // thrown. A null bitmap throws NullPointerException, which propagates after the stream
            // is closed.
            bitmap.compress(compressFormat, percent, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            AppLog.errorThrowable(TAG, "saveBitmapToFile: ", e);
            return false;
        } catch (IOException e) {
            AppLog.errorThrowable(TAG, "saveBitmapToFile: ", e);
            return false;
        } finally {
            closeQuietly(outputStream);
        }
        return true;
    }

    public static void closeQuietly(@Nullable FileOutputStream fileOutputStream) {
        // Null is accepted because the stream is still null when opening the file failed.
        if (null == fileOutputStream) {
            return;
        }

        try {
            fileOutputStream.close();
        } catch (IOException e) {
            AppLog.errorThrowable(TAG, "close: ", e);
        }
    }
}
