// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.TPSupportDisplayCutout: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class TPSupportDisplayCutout {
    public TPSupportDisplayCutout() { }
    public static int getCutoutHeight(android.app.Activity p0, android.view.WindowInsets p1) { return 0; }
    public static int getCutoutHeight(android.content.Context p0, android.view.WindowInsets p1) { return 0; }
    public static boolean isCutoutScreen(android.app.Activity p0, android.view.WindowInsets p1) { return false; }
    public static boolean isCutoutScreen(android.content.Context p0, android.view.WindowInsets p1) { return false; }
    public static boolean isCutoutScreen(androidx.fragment.app.FragmentActivity p0, android.view.WindowInsets p1) { return false; }
    public static boolean isCutoutScreen(java.lang.Object p0) { return false; }
    public static boolean isCutoutScreen(java.lang.Object p0, android.view.WindowInsets p1) { return false; }
}
