/*
 * Static helpers that turn epoch-millisecond timestamps, durations, counts and money amounts into
 * display strings. Date patterns go through getSimpleDateFormat, which keeps one ThreadLocal per
 * pattern so each thread reuses its own formatter fixed to GMT+8. Number patterns go through
 * getDecimalFormat in the same way, and its formatters round down. formatTimePoint compares a time
 * with the start of this year and the bounds of yesterday, recomputed on each call, to choose
 * between absolute, "yesterday" and relative output.
 */
package com.taobao.qui.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SimpleDateFormat/DecimalFormat 线程不安全且创建耗资源，
 * 因此按 pattern 用 ThreadLocal 缓存，保证线程安全的同时减少资源消耗
 */
public class QuStringFormater {

    static {
        ReportUtil.addClassCallTime(1307545929);
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
     */
    public static final String[] weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static final long MILLISSECOND_LEN = 1;
    public static final long SECOND_LEN = 1000 * MILLISSECOND_LEN;
    public static final long MINUTE_LEN = 60 * SECOND_LEN;
    public static final long HOUR_LEN = 60 * MINUTE_LEN;
    /**
     * All lengths are in milliseconds, so DAY_LEN is 86,400,000.
     */
    public static final long DAY_LEN = 24 * HOUR_LEN;

    public static final long TEN_THOUSAND = 1_0000;
    /**
     * The units for 万 (10,000) and 亿 (100,000,000) in the number formatters.
     */
    public static final long ONE_HUNDDRED_MILLION = 1_0000_0000;

    public enum TIME_FORMATE {
        SECOND,//秒
        MILLISECOND,//毫秒
    }

    /**
     * 日期格式
     */
    public enum DateFormat {
        yyyy_M_D("yyyy/M/d"),
        yyyy_M("yyyy年M月"),
        M_d("M月d日"),
        yyyy_M_d_HH_mm("yyyy/M/d HH:mm"),
        HH_mm_ss("HH:mm:ss"),
        M_d_HH_mm("M月d日 HH:mm"),
        HH_mm("HH:mm");

        /**
         * Passed straight to SimpleDateFormat, and formatTimeRegion may strip its year prefix
         * first.
         */
        public String dateStr;

        DateFormat(String dateStr) {
            this.dateStr = dateStr;
        }

    }

    /**
     * Picks Chinese or English unit text, and any value other than CHARACTER_CN gets the English
     * form.
     */
    public enum CHARACTER {
        CHARACTER_CN, CHARACTER_EN
    }


    private static final Object lockObj = new Object();
    /**
     * Lookups read this map without locking; lockObj is taken only when a pattern is missing, and
     * the second check inside the lock keeps one ThreadLocal per pattern even when threads race.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> sdfMap = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    private static SimpleDateFormat getSimpleDateFormat(final String pattern) {
        ThreadLocal<SimpleDateFormat> tl = sdfMap.get(pattern);
        if (tl == null) {
            synchronized (lockObj) {
                tl = sdfMap.get(pattern);
                if (tl == null) {
                    tl = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        protected SimpleDateFormat initialValue() {
                            // Each thread gets its own instance on its first get, and the fixed
                            // GMT+8 zone makes the output independent of the device's time zone.
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            return sdf;
                        }
                    };
                    sdfMap.put(pattern, tl);
                }
            }
        }
        return tl.get();
    }

    /**
     * 年月日
     * yyyy/M/d year month day
     *
     * @param time
     * @return
     */
    public static String formatYMD(long time) {
        return getSimpleDateFormat(DateFormat.yyyy_M_D.dateStr).format(new Date(time));
    }

    /**
     * 年月
     *
     * @param time
     * @return
     */
    public static String formatYM(long time) {
        return getSimpleDateFormat(DateFormat.yyyy_M.dateStr).format(new Date(time));
    }

    /**
     * 月日
     * M月d日 month day
     *
     * @param time
     * @return
     */
    public static String formatMD(long time) {
        return getSimpleDateFormat(DateFormat.M_d.dateStr).format(new Date(time));
    }

    /**
     * week
     *
     * @param time
     * @return
     */
    public static String formatWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // Calendar.getInstance uses the default time zone, and DAY_OF_WEEK runs 1 to 7, so the
        // index runs 0 to 6; the clamp keeps it from going below 0.
        int dayIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        dayIndex = (dayIndex < 0) ? 0 : dayIndex;
        return weekDays[dayIndex];
    }

    /**
     * 小时:分钟: 秒
     * 10:11:12 hour:minute:second
     *
     * @param time
     * @return
     */
    public static String formatHMS(long time) {
        return getSimpleDateFormat(DateFormat.HH_mm_ss.dateStr).format(new Date(time));
    }

    /**
     * 小时:分钟
     * 10:11 hour:minute
     *
     * @param time
     * @return
     */
    public static String formatHM(long time) {
        return getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(time));
    }


    /**
     * 时间段样式
     * 10小时11分钟12秒 / 10h11min12s hour minute second
     *
     * @param time
     * @return
     */
    public static String formatTimeLengthDHMS(long time) {
        return formatTimeLengthDHMS(time, CHARACTER.CHARACTER_CN);
    }

    /**
     * 时间段样式
     *
     * @param time
     * @param character
     * @return 10小时11分钟/10小时/10分钟/10秒/11秒 /1d /1d10h / 1d10h10min / 10h11min / 10h /10min /10s
     */
    public static String formatTimeLengthDHMS(long time, CHARACTER character) {
        // A format string and its argument list are built side by side, one %d and one Long for
        // each unit shown, then joined by String.format.
        StringBuilder sb = new StringBuilder();
        List<Object> values = new ArrayList<>();
        // For 90,061,000 ms, days is 1 with 3,661,000 left, then hours 1 with 61,000 left, minutes
        // 1 and seconds 1, giving "1天1小时1分钟1秒".
        long days = time / DAY_LEN;
        time = time - days * DAY_LEN;
        long hours = time / HOUR_LEN;
        time = time - hours * HOUR_LEN;
        long minutes = time / MINUTE_LEN;
        time = time - minutes * MINUTE_LEN;
        // Any leftover below one second is dropped.
        long seconds = time / SECOND_LEN;


        if (days != 0) {
            if (character == CHARACTER.CHARACTER_CN) {
                sb.append("%d天");
            } else {
                sb.append("%dd");
            }

            values.add(days);
        }

        // A zero hour is still printed when days and a smaller unit are both present, so 1 day and
        // 5 minutes reads "1d0h5min", while exactly 1 day reads "1d".
        if (hours != 0 || (days != 0 && (minutes != 0 || seconds != 0))) {
            if (character == CHARACTER.CHARACTER_CN) {
                sb.append("%d小时");
            } else {
                sb.append("%dh");
            }
            values.add(hours);
        }

        // A zero minute is printed only when seconds follow a larger unit, so 2 hours and 5
        // seconds gives "2h0min5s", but exactly 2 hours gives "2h".
        if (minutes != 0 || ((days != 0 || hours != 0) && seconds != 0)) {
            if (character == CHARACTER.CHARACTER_CN) {
                sb.append("%d分钟");
            } else {
                sb.append("%dmin");
            }
            values.add(minutes);
        }


        // Zero seconds are left out unless every unit is zero, and in that case the result is "0秒"
        // or "0s".
        if (seconds != 0) {
            if (character == CHARACTER.CHARACTER_CN) {
                sb.append("%d秒");
            } else {
                sb.append("%ds");
            }
            values.add(seconds);
        } else {
            //全部为0为0秒
            if (days == 0 && hours == 0 && minutes == 0) {
                if (character == CHARACTER.CHARACTER_CN) {
                    sb.append("%d秒");
                } else {
                    sb.append("%ds");
                }

                values.add(seconds);
            }
        }

        return String.format(sb.toString(), values.toArray());
    }

    /**
     * 时间点时间
     *
     * @param time    时间
     * @param isDetai 今天的时间是否显示具体时分，否则显示“x分钟前/x小时前”
     * @return
     */
    public static String formatTimePoint(long time, boolean isDetai) {
        return formatTimePoint(time, isDetai, false);
    }

    /**
     * 时间点时间
     *
     * @param time    时间
     * @param isDetai 今天的时间是否显示具体时分，否则显示“x分钟前/x小时前”
     * @param simple  早于昨天的时间只显示日期
     * @return
     */
    public static String formatTimePoint(long time, boolean isDetai, boolean simple) {
        long year_start_time = getCurrentYearStartTime();
        long yesterday_start_time = getYesterdayStartTime();
        long yesterday_end_time = getYesterdayEndTime();

        long now_time = System.currentTimeMillis();

        // Future times always show the full date and time.
        if (time > now_time) {
            return getSimpleDateFormat(DateFormat.yyyy_M_d_HH_mm.dateStr).format(new Date(time));
        } else if (time < year_start_time) {
            if (simple) {
                return getSimpleDateFormat(DateFormat.yyyy_M_D.dateStr).format(new Date(time));
            } else {
                return getSimpleDateFormat(DateFormat.yyyy_M_d_HH_mm.dateStr).format(new Date(time));
            }
        } else if (time < yesterday_start_time) {
            if (simple) {
                return getSimpleDateFormat(DateFormat.M_d.dateStr).format(new Date(time));
            } else {
                return getSimpleDateFormat(DateFormat.M_d_HH_mm.dateStr).format(new Date(time));
            }
        } else if (time < yesterday_end_time) {
            return "昨天 " + getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(time));
        } else {
            if (isDetai) {
                return getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(time));
            } else {
                // Integer division truncates, so 90 minutes ago gives 5,400,000 / 3,600,000 =
                // "1小时前" and 59 seconds ago gives "0分钟前".
                long deValue = now_time - time;
                if (deValue < HOUR_LEN) {
                    return deValue / MINUTE_LEN + "分钟前";
                } else {
                    return deValue / HOUR_LEN + "小时前";
                }
            }
        }
    }

    /**
     * 时间区间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param format    日期格式
     * @return 如果起始与结束都在今年，不显示年份
     */
    public static String formatTimeRegion(long startTime, long endTime, DateFormat format) {
        Date startDate = new Date(startTime);
        Date endDate = new Date(endTime);

        Calendar calendar = Calendar.getInstance();
        // The current year and both endpoint years are read in the default time zone, with one
        // Calendar reused for all three.
        int currentYear = calendar.get(Calendar.YEAR);

        calendar.clear();
        calendar.setTime(startDate);
        int startYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.setTime(endDate);
        int endYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        String pattern = format.dateStr;
        // For example, "yyyy/M/d" becomes "M/d" and "yyyy年M月" becomes "M月"; patterns without a
        // year are left as they are.
        if (startYear == currentYear && endYear == currentYear) {
            //都在今年
            pattern = pattern.replaceAll("yyyy/", "");
            pattern = pattern.replace("yyyy年", "");
        }

        // The shortened pattern gets its own cached ThreadLocal, and format accepts the long
        // directly as a millisecond Number.
        return getSimpleDateFormat(pattern).format(startTime) + " - " + getSimpleDateFormat(pattern).format(endTime);
    }


    /**
     * 获取当前年1月1号的开始时间
     *
     * @return
     */
    private static long getCurrentYearStartTime() {
        //获取时间
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        //将月份设置为1月
        c.set(Calendar.MONTH, 0);
        // 将日期设置成当月1号
        c.set(Calendar.DATE, 1);
        // 将小时设置为0
        c.set(Calendar.HOUR_OF_DAY, 0);
        // 将分钟设置为0
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Returns 00:00:00.000 on 1 January, with the calendar's zone set to GMT+8.
        return c.getTime().getTime();
    }

    /**
     * 获取昨天的结束时间
     *
     * @return 时分秒为 23:59:59 .999
     */
    private static long getYesterdayEndTime() {
        //获取时间
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Subtracting a day rolls over month and year boundaries, so on 1 January this gives 31
        // December of the previous year.
        c.add(Calendar.DAY_OF_MONTH, -1);
        // 将时设置为23
        c.set(Calendar.HOUR_OF_DAY, 23);
        // 将分钟设置为59
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime().getTime();
    }


    /**
     * 获取昨天的开始时间
     *
     * @return 设置时分秒为 00:00:00 .000
     */
    private static long getYesterdayStartTime() {
        //获取时间
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        c.add(Calendar.DAY_OF_MONTH, -1);
        //将小时设置成00
        c.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟设置成00
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    private static final Object numLockObj = new Object();
    /**
     * Entries are inserted only while numLockObj is held, using the same double-check as sdfMap.
     */
    private static Map<String, ThreadLocal<DecimalFormat>> decimalFormatMap = new HashMap<String, ThreadLocal<DecimalFormat>>();

    private static DecimalFormat getDecimalFormat(final String pattern) {
        ThreadLocal<DecimalFormat> tl = decimalFormatMap.get(pattern);
        if (tl == null) {
            synchronized (numLockObj) {
                tl = decimalFormatMap.get(pattern);
                if (tl == null) {
                    tl = new ThreadLocal<DecimalFormat>() {
                        @Override
                        protected DecimalFormat initialValue() {
                            DecimalFormat df = new DecimalFormat(pattern);
                            // FLOOR rounding truncates the digits that are cut off, so 12.456 with
                            // two decimals gives 12.45, not 12.46.
                            df.setRoundingMode(RoundingMode.FLOOR);
                            return df;
                        }
                    };
                    decimalFormatMap.put(pattern, tl);
                }
            }
        }
        return tl.get();
    }

    /**
     * 格式化数字
     *
     * @param count 个数
     * @param hasQ  是否以亿为单位
     * @param hasCharacter 以亿为单位时是否保留两位小数
     * @return 例：1245600000->12.45亿
     */
    public static String formatProNumber(long count, boolean hasQ, boolean hasCharacter) {
        if (hasQ) {
            // With 1,245,600,000, d is 12.456 and the two-decimal pattern gives "12.45亿".
            double d = count * 1.0 / ONE_HUNDDRED_MILLION;
            if (hasCharacter) {
                // "#" allows zero integer digits, so 50,000,000 (d = 0.5) gives ".50亿".
                return getDecimalFormat("#.00亿").format(d);
            }
            // Only the floored integer part is kept, so 1,245,600,000 gives "12亿".
            return getDecimalFormat("#亿").format(d);
        } else {
            // Groups thousands with commas, so 1234567 gives "1,234,567".
            return getDecimalFormat(",###").format(count);
        }
    }

    /**
     * 格式化+单位（纯C端用）
     *
     * @param number
     * @param hasQ
     * @return
     */
    public static String formatUnProNumber(long number, boolean hasQ) {
        // Values below 10,000, including negative ones, are returned as plain digits with no unit.
        if (number < TEN_THOUSAND) {
            return number + "";
        }
        if (hasQ) {
            double d = number * 1.0 / ONE_HUNDDRED_MILLION;
            // "#0.0" keeps at least one integer digit, so 1,245,600,000 gives "12.4亿" and 50,000
            // gives "0.0亿".
            return getDecimalFormat("#0.0亿").format(d);
        } else {
            double d = number * 1.0 / TEN_THOUSAND;
            // 12,345 gives 1.2345 and so "1.2万", and 123,456,789 gives "12345.6万".
            return getDecimalFormat("#.0万").format(d);
        }
    }

    /**
     * 金额加单位
     *
     * @return
     */
    public static String formatMoney(long number, CHARACTER character) {
        // The number is printed unchanged; CHARACTER_CN adds 元 after it, and any other value puts
        // ¥ in front.
        if (character == CHARACTER.CHARACTER_CN) {
            return number + "元";
        } else {
            return "¥" + number;
        }
    }


}
