// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.ViewUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class ViewUtils {
    public ViewUtils() { }
    public static void configNavigationBarColor(android.app.Activity p0, int p1) {  }
}
