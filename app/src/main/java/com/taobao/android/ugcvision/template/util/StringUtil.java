/*
 * Small string helpers: time labels from milliseconds that round up partial seconds, number
 * parsing that falls back to a default, trimming text with an ellipsis to a pixel width, and
 * splitting a query string into a map.
 */
package com.taobao.android.ugcvision.template.util;

import android.text.TextPaint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class StringUtil {

    /**
     * Any partial second is rounded up by adding 1000 ms: 61500 becomes 62500 and gives "01:02",
     * while 61000 gives "01:01". Because mm is minute of hour, 3600000 gives "00:00".
     */
    public static String getMSTimeFromMills(long time) {
        if (time % 1000 != 0){
            time += 1000;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // GMT keeps the millisecond count from shifting by the device's time zone offset when it
        // is formatted as a date.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    // 获取秒单位的字符串, 如果为整秒显示为3s, 不足秒显示为3.1s,向上取整
    public static String getSTimeFromMills(long time) {
        // For example 3000 gives 3.0 and "3s", while 3050 gives 3.1 and "3.1s".
        float sTime = sTimeFromMills(time);
        int sInt = (int)sTime;
        if (sTime - sInt == 0) {
            return String.format("%ds", sInt);
        } else {
            return String.format("%.1fs", sTime);
        }
    }

    public static float sTimeFromMills(long time) {
        float sCount;
        if (time % 1000 == 0){
            sCount = time / 1000f;
        } else {
            // Rounds up to tenths: 3050 / 100 = 30.5, ceil gives 31, and 31 / 10 = 3.1.
            sCount = (int)Math.ceil(time / 100f) / 10f;
        }
        return sCount;
    }

    public static long getLong(String value, long defaultValue) {
        try {
            // Null, non-numeric or out-of-range input returns defaultValue.
            return Long.parseLong(value);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static int getInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Drops one code point at a time from the end, adding "…", until measureText fits the width,
     * so surrogate pairs are never split. If even "…" alone is too wide, "…" is returned; empty
     * text gives "", and null arguments give "".
     */
    public static String ellipsizeText(TextPaint textPaint, String text, float width) {
        String resultText = null;
        if (textPaint != null && text != null) {
            int length = text.codePointCount(0, text.length());
            for (int i = length; i >= 0; i--) {
                int index = text.offsetByCodePoints(0, i);
                if (i < length) {
                    resultText = text.substring(0, index) + "…";
                } else {
                    resultText = text.substring(0, index);
                }

                if (TextUtils.isEmpty(resultText) || textPaint.measureText(resultText) <= width) {
                    break;
                }
            }
        }
        return resultText != null ? resultText : "";
    }

    /**
     * Expects a bare query such as "a=1&b=2", giving {a=1, b=2}; values are not decoded, a
     * repeated name keeps its last value, and empty input gives an empty map.
     */
    public static Map<String, String> parseUrlQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return new HashMap<>();
        } else {
            Map<String, String> map = new HashMap<>();
            int start = 0;
            do {
                int next = url.indexOf('&', start);
                int end = next == -1 ? url.length() : next;
                int separator = url.indexOf('=', start);
                // An '=' beyond the next '&' belongs to a later pair, so this pair is treated as
                // having no '='.
                if (separator > end || separator == -1) {
                    separator = end;
                }
                String name = url.substring(start, separator);
                // When separator equals end, the pair has no '=' and the value is empty, e.g.
                // "a&b=1".
                String value = separator == end ? "" : url.substring(separator + 1, end);
                map.put(name, value);

                // A trailing '&' ends the loop, so "a=1&" yields only a.
                start = end + 1;
            } while(start < url.length());
            return map;
        }
    }

}
