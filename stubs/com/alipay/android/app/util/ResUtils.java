package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.ResUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ResUtils {
    public static void setUiContext(com.alipay.android.app.ui.quickpay.window.UiContext p0) { }
    public static int getStyleId(java.lang.String p0) { return 0; }
    public static int getLayoutId(java.lang.String p0) { return 0; }
    /** The id named so in the app's R.color table, or 0 when it has none. */
    public static int getColorId(java.lang.String p0) {
        try {
            return com.alibaba.wireless.R.color.class.getField(p0).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
    public static int getDrawableId(java.lang.String p0) { return 0; }
    public static java.lang.CharSequence getStringId(java.lang.String p0) { return null; }
    /** The id named so in the app's R.id table, or 0 when it has none. */
    public static int getId(java.lang.String p0) {
        try {
            return com.alibaba.wireless.R.id.class.getField(p0).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
    public static int getAnimId(java.lang.String p0) { return 0; }
    public static int getResourceId(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return 0; }
    public static int getResourceId(android.app.Activity p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return 0; }
    /** The id of the resource of this name and type in the activity's package, or 0 when it has none. */
    public static int getResourceId(android.app.Activity p0, java.lang.String p1, java.lang.String p2) {
        return p0.getResources().getIdentifier(p1, p2, p0.getPackageName());
    }
}
