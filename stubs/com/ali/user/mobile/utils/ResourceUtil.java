// Stand-in for the account-login SDK (com.ali.user.mobile) class ResourceUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class ResourceUtil {

    public static java.lang.String getStringById(java.lang.String p0) {
        return null;
    }

    public static int getLayoutId(java.lang.String p0) {
        return 0;
    }

    public static android.graphics.drawable.Drawable findDrawableById(java.lang.String p0) {
        return null;
    }
}
