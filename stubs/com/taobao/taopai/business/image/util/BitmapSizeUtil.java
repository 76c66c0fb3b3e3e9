// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.BitmapSizeUtil: the size at which the
// image pages load and save pictures; here the screen's size (the display's width and height in pixels).
package com.taobao.taopai.business.image.util;

public class BitmapSizeUtil {
    public BitmapSizeUtil() { }
    public static com.taobao.taopai.business.image.external.BitmapSize getLoadedBitmapSize(android.content.Context p0) { return getSize(p0); }
    public static com.taobao.taopai.business.image.external.BitmapSize getLoadedBitmapSize(java.lang.Object p0) { return getSize((android.content.Context) p0); }
    public static com.taobao.taopai.business.image.external.BitmapSize getSize(android.content.Context p0) {
        android.util.DisplayMetrics metrics = p0.getResources().getDisplayMetrics();
        return new com.taobao.taopai.business.image.external.BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }
}
