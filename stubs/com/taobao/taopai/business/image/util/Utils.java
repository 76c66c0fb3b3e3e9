// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.Utils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.util;

public class Utils {
    public Utils() { }
    public static int dp2px(android.content.Context p0, float p1) { return 0; }
    public static int dp2px(android.content.Context p0, int p1) { return 0; }
    public static android.graphics.Point getScreenDisplay(android.content.Context p0) { return null; }
    public static java.lang.Object getStatusBarHeight(android.content.Context p0) { return null; }
    public static int getStatusBarHeight(androidx.fragment.app.FragmentActivity p0) { return 0; }
    public static boolean isHuawei() { return false; }
    public static int readExifInterface(java.lang.Object p0) { return 0; }
    public static void sendCancelBroadcast(android.content.Context p0) {  }
    public static void sendCancelBroadcast(java.lang.Object p0) {  }
    public static void setStatusBarEnable(android.view.Window p0, boolean p1) {  }
    public static void transparencyBar(androidx.fragment.app.FragmentActivity p0, int p1) {  }
}
