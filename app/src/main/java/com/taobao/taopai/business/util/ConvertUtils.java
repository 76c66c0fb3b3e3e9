/*
 * Formats a millisecond duration as minutes and seconds, padding each to two digits when it is
 * below ten.
 */
package com.taobao.taopai.business.util;

public class ConvertUtils {
    public static String makeTimeString(long ms) {
        StringBuffer sb = new StringBuffer();

        // Minutes do not wrap at an hour, and seconds are what is left after whole minutes, so
        // 3,725,000 ms gives "62:05".
        long min = ms / (1000 * 60);
        sb.append(min < 10 ? 0 + "" + min : min);
        sb.append(":");
        long sec = (ms % (1000 * 60)) / 1000;
        sb.append(sec < 10 ? 0 + "" + sec : sec);

        return sb.toString();
    }
}
