// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.BitmapSizeUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.util;

public class BitmapSizeUtil {
    public BitmapSizeUtil() { }
    public static com.taobao.taopai.business.image.external.BitmapSize getLoadedBitmapSize(android.content.Context p0) { return null; }
    public static com.taobao.taopai.business.image.external.BitmapSize getLoadedBitmapSize(java.lang.Object p0) { return null; }
    public static com.taobao.taopai.business.image.external.BitmapSize getSize(android.content.Context p0) { return null; }
}
