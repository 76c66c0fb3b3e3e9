// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.PermissionUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class PermissionUtil {
    public static java.lang.Object[] PERMISSION_CAMERA;
    public static java.lang.Object[] PERMISSION_MIC;
    public static java.lang.Object[] PERMISSION_STORAGE;
    public PermissionUtil() { }
    public static boolean checkTaoPaiImportPermissions(android.app.Activity p0) { return false; }
    public static boolean checkTaoPaiImportPermissions(java.lang.Object p0) { return false; }
    public static void checkTaoPaiPermissions(android.app.Activity p0) {  }
    public static boolean checkTaoPaiPermissions(java.lang.Object p0) { return false; }
    public static void checkTaoPaiPicPermissions(android.app.Activity p0) {  }
    public static void checkTaoPaiPicPermissions(androidx.fragment.app.FragmentActivity p0) {  }
    public static boolean checkTaoPaiPicPermissions(java.lang.Object p0) { return false; }
    public static void checkTaoPaiVideoPermissions(android.app.Activity p0) {  }
    public static void checkTaoPaiVideoPermissions(androidx.fragment.app.FragmentActivity p0) {  }
    public static boolean checkTaoPaiVideoPermissions(java.lang.Object p0) { return false; }
    public static void onRequestPermissionsResult(androidx.fragment.app.FragmentActivity p0, int p1, java.lang.Object[] p2, int[] p3) {  }
    public static boolean onRequestPermissionsResult(java.lang.Object p0, int p1, java.lang.Object[] p2, int[] p3) { return false; }
    public static boolean verify(int[] p0) { return false; }
}
