// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.utils.RelativeDateUtil: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.utils;

public class RelativeDateUtil {
    public RelativeDateUtil() { }

    /** The day of the time relative to now ("today", "yesterday", "3 days ago", or the date), in the device's language. */
    public static CharSequence getDayString(android.content.Context context, long timeMillis) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                android.text.format.DateUtils.DAY_IN_MILLIS);
    }
}
