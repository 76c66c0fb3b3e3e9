/*
 * Shared constants and configuration defaults read statically by the monitor's helpers. Only
 * DATE_FORMAT needs setup, which the static block does once at class load.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ACConstants {
    public static final String ANR_CANARY_CACHE_DIR_NAME = "landaNor";
    /**
     * ACBoost adds this suspend time instead of the recorded one once the recorded value reaches
     * GET_STACK_TRACE_SUSPEND_MAX_DURATION.
     */
    public static final long GET_STACK_TRACE_SUSPEND_DEFAULT_DURATION = 30L;
    /**
     * Reaching this (>=) makes isFreezeStackTrace treat a sample as frozen whatever its timing.
     */
    public static final long GET_STACK_TRACE_SUSPEND_MAX_DURATION = 10000L;
    public static final int SLOW_MESSAGE_QUEUE_MIN_SIZE = 500;
    public static final int DETECT_DEAD_LOOP_FRAME_INTERVAL = 330;
    public static final int DETECT_DEAD_LOOP_MAX_FRAME_COUNT = 3;
    public static final int ANR_OCCUR_MIN_INTERVAL = 10_000;
    public static final long ANR_MAX_TIMEOUT_DURATION = 20000;
    public static final long TASK_FREEZE_MIN_DURATION = 5000;


    public static final String FAKE_IDLE_MESSAGE_STR = "fakeIdle";
    public static final String KEY_PID = "pid";
    public static final String KEY_CUR_PAGE = "curPage";
    public static final String KEY_RUN_TIME = "runTime";
    public static final String KEY_IS_BACKGROUND = "isBackground";
    public static final String KEY_APP_VERSION = "appVersion";

    // 配置项的默认值

    // 启动阶段的最大时长（ms）
    public static final int DEFAULT_LAUNCH_PERIOD_MAX_DURATION = 25 * 1000;

    // Idle Task 的判定时长阈值（ms）
    public static final int DEFAULT_IDLE_TASK_MIN_DURATION = 100;
    // 大卡顿的判定时长阈值（ms）
    public static final int DEFAULT_HUGE_TASK_MIN_DURATION = 300;
    // 聚合任务的最大时长（ms）
    public static final int DEFAULT_AGGREGATE_TASK_MAX_DURATION = 300;
    // 确认系统繁忙的任务间隔（ms）
    public static final int DEFAULT_SYSTEM_BUSY_TASK_INTERVAL = 300;
    // 丢失线程检测间隔（ms），15 分钟
    public static final long DEFAULT_LOST_THREAD_DETECT_INTERVAL = 15 * 60 * 1000;
    // traces 日志的默认保留天数
    public static final int DEFAULT_TRACE_EXPIRE_DAY = 14;
    // 任务信息缓存最大数量
    public static final int DEFAULT_PENDING_TASK_MAX_COUNT = 300;

    // 死循环检测中线程的最小 CPU 占比
    public static final float DEFAULT_DEAD_LOOP_DETECT_THREAD_MIN_CPU_RATE = 0.1f;

    // 调用栈采样间隔（ms）
    public static final int DEFAULT_STACK_SAMPLE_INTERVAL = 100;

    /**
     * This is a unitless multiplier, not a duration: 1.5 applied to a 100 ms interval gives 150.
     */
    public static final float DEFAULT_STACK_SAMPLE_INTERVAL_EXTEND_FACTOR = 1.5f;

    // 派发延迟超过 300ms 的次数超过 3 次认为系统繁忙
    public static final int DEFAULT_SYSTEM_BUSY_THRESHOLD_TASK_DISPATCH_DELAY = 300;
    public static final int DEFAULT_SYSTEM_BUSY_THRESHOLD_ALLOW_DISPATCH_DELAY_COUNT = 3;

    // 密集任务判定阈值（count，interval_factor，max_weight）
    public static final int DEFAULT_INTENSIVE_TASK_MIN_STACK_COUNT = 3;
    public static final float DEFAULT_INTENSIVE_TASK_INTERVAL_FACTOR = 1f;
    public static final float DEFAULT_INTENSIVE_TASK_STACK_MAX_WEIGHT = 0.5f;

    // 最小 CPU 时长，用以判断是否为死循环问题
    public static final int DEFAULT_DEAD_LOOP_DETECT_PROC_MIN_CPU_TIME = 1000;
    /**
     * Produces hyphen-separated stamps from year to second with no spaces or colons. Its locale is
     * the device default at class load.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    static {
        // Pinning the zone to GMT+8 makes stamps independent of the device's time zone setting.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }
}
