// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.utils.Utils: written from the app's call sites; sizes come from the display metrics.
package com.taobao.taopai.business.share.imgpicker.utils;

public class Utils {
    public Utils() { }
    public static int dip2px(android.content.Context p0, int p1) { return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f); }
    public static int getScreenWidth(android.app.Activity p0) { return p0.getResources().getDisplayMetrics().widthPixels; }
}
