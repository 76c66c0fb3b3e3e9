/*
 * Classifies MIME type strings by case-insensitive substring match: isSupportType accepts anything
 * containing png or jpeg, isGIFType anything containing gif, and null or empty input yields false
 * from both.
 */
package com.taobao.taopai.business.image.task;

import android.text.TextUtils;

public class MimeTypeCompat {
    public static String[] SUPPORT_TYPE = {"png", "jpeg"};
    public static String GIF_TYPE = "gif";

    public static boolean isSupportType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        for (String p : SUPPORT_TYPE) {
            // Because this is a substring test, image/jpeg and IMAGE/PNG match, but image/jpg does
            // not.
            if (mimeType.toLowerCase().contains(p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGIFType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        if (mimeType.toLowerCase().contains(GIF_TYPE)) {
            return true;
        }
        return false;
    }
}
