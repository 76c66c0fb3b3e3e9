/*
 * Converts a millisecond timestamp that ends in Z into a yyyy-MM-dd string in the device's default
 * time zone, logging and returning null when the text does not parse.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import com.alibaba.wireless.core.util.Log;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    static {
        ReportUtil.addClassCallTime(-1020830304);
    }

    public static String formatDate(String time) {
        SimpleDateFormat sf = null;
        // Swapping Z for " UTC" lets the Z pattern letter read the zone as a time zone name when
        // parsing.
        time = time.replace("Z", " UTC");         //注意是空格+UTC
        sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date date = null;
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            Log.e("talkbusinesswangwang", "convert time error");
            return null;
        }
        sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }
}
