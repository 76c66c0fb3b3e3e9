// Stand-in for the account-login SDK (com.ali.user.mobile) class ScreenUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class ScreenUtil {

    public static int dip2px(android.content.Context p0, int p1) {
        return dip2px(p0, (float) p1);
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(android.content.Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
