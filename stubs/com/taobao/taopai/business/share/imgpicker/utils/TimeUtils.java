// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.utils.TimeUtils: a duration in
// seconds written mm:ss.
package com.taobao.taopai.business.share.imgpicker.utils;

public class TimeUtils {
    private TimeUtils() { }

    public static String formatTime(long seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
