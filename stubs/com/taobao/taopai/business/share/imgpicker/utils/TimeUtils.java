// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.utils.TimeUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.share.imgpicker.utils;

public class TimeUtils {
    public TimeUtils() { }
    public static java.lang.Object formatTime(long p0) { return null; }
}
