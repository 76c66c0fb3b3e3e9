// Stand-in for the account-login SDK (com.ali.user.mobile) class ImageUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class ImageUtil {

    public static android.graphics.Bitmap decodeSampledBitmapFromResource(java.lang.String p0, int p1) {
        return null;
    }

    public static android.graphics.Bitmap getBitmapFromMemoryCache(java.lang.Object p0) {
        return null;
    }

    public static void addBitmapToMemoryCache(java.lang.Object p0, android.graphics.Bitmap p1) {
        
    }
}
