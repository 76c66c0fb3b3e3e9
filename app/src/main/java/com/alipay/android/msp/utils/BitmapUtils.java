/*
 * Saves bitmaps into the shared image collection through the content resolver. A row is inserted
 * first, the JPEG is streamed into it, and the row is removed again if writing fails, so a failed
 * save leaves no empty entry behind. closeQuietly is the stream cleanup that logs instead of
 * throwing.
 */
package com.alipay.android.msp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alipay.android.msp.core.callback.ImageUploadCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Closeable;
import java.io.OutputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class BitmapUtils {
    /**
     * Adds a row to the external images collection and writes the bitmap as a quality-100 JPEG.
     * Returns the row's Uri string, or null when the insert yields no uri or the write fails. The insert itself never
     * throws out of here.
     */
    public static String insertMediaFile(Context context, String str, Bitmap bitmap, String str2, String str3, String str4, String str5) {
        String str6;
        boolean z;
        Uri uri = null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", str);
        contentValues.put("description", str5);
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("mime_type", str4);
        contentValues.put("primary_directory", str2);
        contentValues.put("secondary_directory", str3);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Throwable th) {
            LogUtil.printExceptionStackTrace(th);
        }
        if (uri == null) {
            LogUtil.record(8, "saveBitmapToSharedCollection", "uri == null");
            str6 = null;
        } else {
            OutputStream outputStream = null;
            try {
                // If openOutputStream or compress throws, the catch sets z to false, which takes
                // the same delete path as compress returning false.
                outputStream = contentResolver.openOutputStream(uri);
                z = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (Throwable th2) {
                LogUtil.printExceptionStackTrace(th2);
                z = false;
            }
            // This runs on both outcomes. outputStream is still null when opening threw, and
            // closeQuietly allows that.
            closeQuietly(outputStream);
            if (!z) {
                try {
                    // Removes the half-written row. A failed delete is only logged, and the method
                    // still returns null.
                    contentResolver.delete(uri, null, null);
                } catch (Throwable th3) {
                    LogUtil.printExceptionStackTrace(th3);
                }
            }
            str6 = z ? uri.toString() : null;
        }
        return str6;
    }

    /**
     * A null argument is skipped, and a failing close is logged but never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
                LogUtil.printExceptionStackTrace(th);
            }
        }
    }

    public static void uploadBitmap(Bitmap bitmap, String str, ImageUploadCallback imageUploadCallback) {
    }
}
