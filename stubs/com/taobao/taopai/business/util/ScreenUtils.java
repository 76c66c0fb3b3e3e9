// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.ScreenUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class ScreenUtils {
    public ScreenUtils() { }
    public static int dpToPx(android.content.Context p0, float p1) { return 0; }
    public static int dpToPx(android.content.Context p0, int p1) { return 0; }
    public java.lang.Object firstInstall(android.content.Context p0) { return null; }
    public static int getScreenHeight(android.app.Activity p0) { return 0; }
    public static java.lang.Object getScreenHeight(android.content.Context p0) { return null; }
    public static int getScreenWidth(android.app.Activity p0) { return 0; }
    public static int getScreenWidth(android.content.Context p0) { return 0; }
}
