// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.ToastUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class ToastUtil {
    public ToastUtil() { }
    public static void toastLongShow(android.content.Context p0, java.lang.Object p1) {  }
    public static void toastShow(android.app.Activity p0, int p1) {  }
    public static void toastShow(android.app.Activity p0, int p1, int p2) {  }
    public void toastShow(android.content.Context p0, int p1) {  }
    public static void toastShow(android.content.Context p0, int p1, float p2) {  }
    public static void toastShow(android.content.Context p0, java.lang.Object p1) {  }
    public static void toastShow(androidx.fragment.app.FragmentActivity p0, int p1) {  }
    public static void toastShow(androidx.fragment.app.FragmentActivity p0, int p1, float p2) {  }
    public static void toastShow(androidx.fragment.app.FragmentActivity p0, int p1, int p2) {  }
    public static void toastShow(androidx.fragment.app.FragmentActivity p0, java.lang.Object p1) {  }
    public static void toastShow(java.lang.Object p0, int p1) {  }
    public static void toastShow(java.lang.Object p0, int p1, float p2) {  }
    public static void toastShow(java.lang.Object p0, int p1, int p2) {  }
    public static void toastShow(java.lang.Object p0, int p1, java.lang.Object p2) {  }
    public static void toastShow(java.lang.Object p0, java.lang.Object p1) {  }
    public static void toastShowOnce(android.content.Context p0, java.lang.Object p1) {  }
}
