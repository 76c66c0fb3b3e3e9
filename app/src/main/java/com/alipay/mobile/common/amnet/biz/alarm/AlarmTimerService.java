/*
 * Static wrapper over the shared AlarmTimerManager: init stores the singleton, and the start and
 * cancel calls return false without acting until init has run.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

public class AlarmTimerService {
    private static AlarmTimerManager manager = null;

    private AlarmTimerService () {

    }

    /**
     * Calling init again re-registers the manager's receiver but keeps the context and action from
     * the first call.
     */
    public synchronized static void init(Context context, String actionMsgKey) {
        manager = AlarmTimerManager.getInstance(context, actionMsgKey);
    }

    public synchronized static boolean isInited() {
        return (null != manager);
    }

    /**
     * Unlike the other calls this does not check manager, so init must have run first.
     */
    public static void unregisterReceiver() {
        manager.unregisterReceiver();
    }

    public static boolean startAlarmTimer(int alarmId, long time) {
        LogCatUtil.debug(LOGTAG, "startAlarmTimer. alarmId=" + alarmId + ", time=" + time);
        if (null == manager) {
            return false;
        } else {
            manager.startAlarmTimer(alarmId, time);
        }

        return true;
    }

    public static boolean cancelAlarmTimer(int alarmId) {
        if (null == manager) {
            return false;
        } else {
            manager.cancelAlarmTimer(alarmId);
        }

        return true;
    }

    private static final String LOGTAG = "alarmManager";
    static {
        Dog.watch(441,"com.alipay.android.phone.mobilesdk:amnet-build");
    }}
