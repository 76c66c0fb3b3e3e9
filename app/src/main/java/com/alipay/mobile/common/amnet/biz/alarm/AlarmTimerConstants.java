/*
 * Holds the broadcast action suffix that the receiver matches after the app's package name, and
 * the intent extra keys under which the manager passes an alarm's id, start time and interval as
 * strings.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import com.alibaba.wireless.belrevia.Dog;

public class AlarmTimerConstants {
    /**
     * Broadcast action
     */
    public static final String AM_ACTION = ".push.action.AMNET_ALARMTIMER";

    /**
     * Alarm ID.
     */
    public static final String ALARM_ID = "alarmId";

    /**
     * Start stamp of the alarm.
     */
    public static final String START_STAMP = "startStamp";

    /**
     * Interval time.
     */
    public static final String INTERVAL = "interval";

    static {
        Dog.watch(441,"com.alipay.android.phone.mobilesdk:amnet-build");
    }}
