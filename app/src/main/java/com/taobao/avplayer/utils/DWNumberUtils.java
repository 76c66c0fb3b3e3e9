/*
 * Shortens a view count with Chinese units, preferring 亿 (10^8) over 万 (10^4), and keeps at most
 * one truncated decimal digit.
 */
package com.taobao.avplayer.utils;

/**
 * 播放数工程程序类
 *
 */
public class DWNumberUtils {
    /**
     * 获取播放数字符串的形式
     *
     * 如果是亿
     * 1351000000 -> 13.5亿
     * 1300000000 -> 13亿
     *
     * 如果是万
     * 13510000 -> 1351万
     * 13500000 -> 1350万
     *
     *
     * @param viewCounts 播放数
     * @return 格式化后的播放数
     */
    public static StringBuilder getFormatPlayTimes(long viewCounts) {
        StringBuilder playtimes = new StringBuilder(32);
        // 亿
        if (viewCounts / 100000000 >= 1L) {
            playtimes.append(viewCounts / 100000000);
            // The tenths digit is cut, not rounded, and is left out when zero, so 1399999999 gives
            // 13.9亿.
            if (viewCounts % 100000000 / 10000000 > 0L) {
                playtimes.append(".").append(viewCounts % 100000000 / 10000000);
            }
            playtimes.append("亿");
        } else if (viewCounts / 10000 >= 1L) {
            playtimes.append(viewCounts / 10000);
            // 19999 gives 1 and 9999 / 1000 = 9, so the result is 1.9万.
            if (viewCounts % 10000 / 1000 > 0L) {
                playtimes.append(".").append(viewCounts % 10000 / 1000);
            }
            playtimes.append("万");
        } else {
            // Counts below 10000, negatives included, are written unchanged.
            playtimes.append(viewCounts);
        }

        return playtimes;
    }
}
