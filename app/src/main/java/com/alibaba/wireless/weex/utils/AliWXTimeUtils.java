/*
 * Produces a current timestamp corrected by the network SDK's time offset.
 */
package com.alibaba.wireless.weex.utils;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mtopsdk.mtop.global.SDKUtils;

public class AliWXTimeUtils {

    private static long getChinaCurrentTime(long offset) {
        return getGMTUnixTimeByCalendar() + 28800000 + offset;
    }

    /**
     * Calendar millis are zone-free epoch time. Subtracting the GMT+8 raw offset of 28800000 ms
     * gives epoch minus eight hours, and getChinaCurrentTime adds the same amount back.
     */
    public static long getGMTUnixTimeByCalendar() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        return cal.getTimeInMillis() - TimeZone.getDefault().getRawOffset();
    }
    public static long getChinaCurTime() {
        // Multiplied by 1000 so the offset is in the same millisecond unit as the clock reading.
        long offset = SDKUtils.getTimeOffset() * 1000L;
        long chinaTime = getChinaCurrentTime(offset);
        // Logging happens only in debuggable builds.
        if (WXEnvironment.isApkDebugable()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
            Date date = new Date(chinaTime);
            WXLogUtils.d("china time:" + simpleDateFormat.format(date) + ",timestamp:" + chinaTime + ", local time:" + simpleDateFormat.format(new Date()) +",diff time:"+chinaTime+",offset time:"+offset);
        }
        return chinaTime;
    }
}
