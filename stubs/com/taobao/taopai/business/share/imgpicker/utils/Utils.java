// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.utils.Utils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.share.imgpicker.utils;

public class Utils {
    public Utils() { }
    public static int dip2px(android.content.Context p0, int p1) { return 0; }
    public static java.lang.Object getScreenWidth(android.app.Activity p0) { return null; }
}
