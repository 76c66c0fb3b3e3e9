package com.alipay.android.app.template.util;

// Stand-in for the payment SDK class com.alipay.android.app.template.util.UiUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UiUtil {
    public static int convertUnit(java.lang.String p0) { return 0; }
    public int convertUnit(java.lang.String p0, boolean p1) { return 0; }
    public int convertPxToDp(int p0) { return 0; }
    public java.lang.String parseStandarColor(java.lang.String p0) { return ""; }
    public static int parseColor(java.lang.String p0) { return 0; }
    public static final java.lang.String DP = "DP";
    public static void setAlpha(android.view.View p0, float p1) { }
    public static android.graphics.drawable.Drawable generateBackGroundDrawable(int p0, int p1, int p2, java.lang.String[] p3, float p4) { return null; }
    public static java.lang.Object loadImage(android.view.View p0, java.lang.String p1, int p2, int p3, java.lang.Object p4, android.app.Activity p5, boolean p6, java.lang.String p7, int p8) { return null; }
    public static int getValueByPercent(int p0, int p1) { return 0; }
    public static android.graphics.drawable.StateListDrawable genButtonSelector(android.app.Activity p0, com.alipay.android.app.template.view.ViewType p1, int p2, int p3, java.lang.String[] p4) { return null; }
    public static final int SCREEN_WIDTH = 66667;
    public static final java.lang.String STATUS_BAR_HEIGHT = "STATUS_BAR_HEIGHT";
    public static final int SCREEN_HEIGHT = 80103;
    public static com.alipay.android.app.template.TemplateKeyboardService genDefaultKeyboardService() { return null; }
    public static void init(android.app.Activity p0) { }
    public static java.lang.String readAssertFile(java.lang.String p0, android.content.Context p1) { return ""; }
    public static boolean isOppoDevice() { return false; }
    public static int getColorByValue(java.lang.String p0) { return 0; }
    public static int genTextSelector(java.lang.String[] p0) { return 0; }
    public static int parseGravity(com.alipay.android.app.template.view.AlignType p0) { return 0; }
    public static java.lang.Object loadImage(Object p0, java.lang.String p1, int p2, int p3, java.lang.Object p4, android.content.Context p5, boolean p6, java.lang.String p7, java.lang.String p8, int p9) { return null; }
    public static final java.lang.String NAVIGATION_BAR_HEIGHT = "NAVIGATION_BAR_HEIGHT";
}
