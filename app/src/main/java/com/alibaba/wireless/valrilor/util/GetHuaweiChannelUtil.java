/*
 * Reads a track id string from a content provider, for this app's package, but only when
 * PhoneInfo.isHuaweiLauncher reports true.
 */
package com.alibaba.wireless.valrilor.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;

public class GetHuaweiChannelUtil {
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/3";
    private static final int COLUMN = 0;
    private static final String TEST_PACKAGE_NAME = "com.alibaba.wireless"; // 对应的包名

    /**
     * Returns an empty string when the launcher check fails and null when the cursor is null or
     * the read throws. Otherwise it returns the first column of the first row.
     */
    public static String getTrackId() {
        if (!PhoneInfo.isHuaweiLauncher()) {
            return "";
        }
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = getContentResolver();
        String trackId = null;
        // Try-with-resources closes the cursor on every path. The package name is the only
        // non-null argument after the uri.
        try (Cursor cursor = QContentResolver.query(resolver, uri,
                null, TEST_PACKAGE_NAME, null, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                trackId = cursor.getString(COLUMN);
            }
        } catch (Exception e) {
            // Any exception, including one from reading an empty cursor, is only logged, and
            // trackId stays null.
            Log.e("GetHuaweiChannelUtil", " error: " + "Binder::Status::exceptionCode != 0, " + e);
        }
        return trackId;
    }

    private static ContentResolver getContentResolver() {
        return AppUtil.getApplication().getContentResolver();
    }
}
