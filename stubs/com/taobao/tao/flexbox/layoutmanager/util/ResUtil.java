// Stand-in for the TNode layout-manager SDK class ResUtil: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.util;

public class ResUtil {
    public static android.graphics.Bitmap base64ToBitmap(String arg0) { return null; }
    public static Object dpToPixel(android.app.Activity arg0, int arg1) { return null; }
    public static int getLocalImageResId(android.content.Context arg0, String arg1) { return 0; }
    public static Object getWidthPixels(android.app.Activity arg0) { return null; }
    public static boolean hasSmartBar() { return false; }
    public static int transferToDevicePixel(android.content.Context arg0, Object arg1) { return 0; }
}
