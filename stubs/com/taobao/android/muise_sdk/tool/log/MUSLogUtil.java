// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.tool.log.MUSLogUtil: helpers of the
// in-app log viewer: a log time shown as the time of day in the device's time zone (hours, minutes, seconds and
// milliseconds).
package com.taobao.android.muise_sdk.tool.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MUSLogUtil {
    public static String formatTime(long timeInMills) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(timeInMills));
    }
}
