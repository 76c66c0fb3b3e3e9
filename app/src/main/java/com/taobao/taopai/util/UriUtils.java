/*
 * Turns a file or content Uri into a file system path.
 */
package com.taobao.taopai.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.wireless.comp.QContentResolver;
import com.taobao.tixel.logging.Log;

public class UriUtils {
    private final static String TAG = "UriUtils";

    public static String getFilePathFromUri(Context context, Uri uri) {
        // Returns null for null arguments and for any scheme other than file or content.
        if (null == context || null == uri) {
            return null;
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Queries only the DATA column. An empty or null cursor gives null. A missing
                // column makes getColumnIndexOrThrow throw, which is caught and logged, and the
                // method then returns null.
                cursor = QContentResolver.query(context.getContentResolver(), uri, new String[]{MediaStore.Images.ImageColumns.DATA}
                        , null, null, null);
                if (null == cursor || !cursor.moveToFirst()) {
                    return null;
                }
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            } catch (Exception e) {
                Log.e(TAG, null, e);
            } finally {
                // Runs on every path, including the early return, so the cursor is always closed.
                if (null != cursor) {
                    cursor.close();
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
