package com.alibaba.security.common.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具
 *
 */
public class TimeUtils {

    /**
     * Default pattern: 24-hour clock, in the JVM default time zone.
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    static {
        ReportUtil.addClassCallTime(1336536173);
    }

    /**
     * 日期转换成字符串
     *
     * @param time 时间
     * @return 日期字符串
     */
    public static String getDateToString(long time) {
        return getDateToString(time, DEFAULT_PATTERN);
    }

    /**
     * 根据格式化指定时间
     *
     * @param time 毫秒时间戳
     * @param pattern 日期格式
     * @return 格式化后的日期字符串
     */
    public static String getDateToString(long time, String pattern) {
        Date d = new Date(time);
        // A new SimpleDateFormat is built on every call, so no instance is shared between threads;
        // an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(d);
    }

}
