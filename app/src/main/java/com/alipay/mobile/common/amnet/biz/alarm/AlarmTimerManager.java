/*
 * Process-wide scheduler that turns an alarm id and a delay into a wake-up broadcast carrying the
 * id, start time and interval. getInstance builds the single instance and a fresh receiver.
 * startAlarmTimer stores the alarm's serialized info in alarmInfos before createPendingIntent
 * reads it back into the intent extras, so that order matters. cancelAlarmTimer rebuilds a
 * PendingIntent with the same request code and action to cancel the alarm.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlarmTimerManager {
    private Context              context          = null;
    private AlarmManager         alarmManager     = null;
    private AtomicBoolean        initialized      = new AtomicBoolean(false);
    private static AlarmTimerManager instance     = null;
    private AlarmTimerReceiver   receiver         = null;
    private String               action           = null;
    /**
     * Keyed by the alarm id as a string, with AlarmTimerInfo.serialization output as the value;
     * restarting an id overwrites its entry, and nothing here removes entries.
     */
    private Map<String, String>  alarmInfos       = null;

    private AlarmTimerManager (Context context, String actionMsgKey) {
        this.context     = context;
        this.action      = actionMsgKey;
        this.alarmInfos   = new TreeMap<String, String> ();
    }

    /**
     * Context and action come only from the first call; later calls reuse them but still replace
     * the receiver, unregistering the old one first so the instance holds at most one registration
     * for the action.
     */
    public synchronized static AlarmTimerManager getInstance(Context context, String actionMsgKey) {
        if (null == instance) {
            instance = new AlarmTimerManager(context, actionMsgKey);
        }

        if (!instance.isInitialized()) {
            instance.initAlarmManager();
        }

        instance.unregisterReceiver();
        instance.receiver = new AlarmTimerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(instance.action);
        instance.context.registerReceiver(instance.receiver, filter);
        LogCatUtil.debug(LOGTAG, "init receiver.");
        return instance;
    }

    public synchronized void startAlarmTimer(int alarmId, long time) {
        long mStartStamp = System.currentTimeMillis();
        AlarmTimerInfo info = new AlarmTimerInfo(alarmId, mStartStamp, 0, time);

        alarmInfos.put(String.valueOf(alarmId), AlarmTimerInfo.serialization(info));

        PendingIntent intent = createPendingIntent(alarmId);
        int sdkVer = android.os.Build.VERSION.SDK_INT;
        if (null != alarmManager) {
            // Trigger time is wall-clock based, as RTC_WAKEUP needs; e.g. time 60000 set at
            // 1,000,000 ms fires near 1,060,000 ms.
            long mTime = System.currentTimeMillis() + time;
            LogCatUtil.debug(LOGTAG, "start alarm with id=" + alarmId + ", stamp=" + mStartStamp
                    + ", time=" + time +"ms, expectedTime=" + mTime + ", msgKey=" + action);
            // From API 19 the system may batch alarms made with set, so setExact is tried first;
            // if that reflective call fails, control falls through to set.
            if (sdkVer >= 19){
                boolean result = setExactAlarm(alarmManager, mTime, intent);
                LogCatUtil.debug(LOGTAG, "alarm setReflectTimer with ret=" + result);
                if (result){
                    return;
                }
            }
            alarmManager.set(AlarmManager.RTC_WAKEUP, mTime, intent);
            LogCatUtil.debug(LOGTAG, "set alarm done.");
        } else {
            LogCatUtil.debug(LOGTAG, "start alarm am is null.");
        }
    }

    public synchronized void cancelAlarmTimer(int alarmId) {
        PendingIntent intent = createPendingIntent(alarmId);
        // PendingIntent matching ignores extras, so the rebuilt intent with the same request code
        // and action identifies the scheduled one.
        alarmManager.cancel(intent);
        LogCatUtil.debug(LOGTAG, "cancel alarm id=" + alarmId);
    }

    /**
     * Failures from unregistering, such as a receiver that was never registered, are logged, and
     * the reference is still cleared.
     */
    public void unregisterReceiver() {
        if (null == receiver) {
            return;
        }

        try {
            context.unregisterReceiver(receiver);
        } catch (Throwable e) {
            LogCatUtil.debug(LOGTAG, e.toString());
        }
        receiver = null;
    }

    private synchronized boolean isInitialized() {
        return initialized.get();
    }

    @SuppressWarnings("deprecation")
    private synchronized void initAlarmManager() {
        if (!initialized.get()) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            initialized.set(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean setExactAlarm(AlarmManager alarmMgr, long mTime, PendingIntent intent){
        boolean result = true;
        try {
            Method m = alarmMgr.getClass().getMethod("setExact", new Class[]{int.class, long.class, PendingIntent.class});
            m.invoke(alarmMgr, AlarmManager.RTC_WAKEUP, mTime, intent);
        }catch(Exception e){
            LogCatUtil.warn(LOGTAG, "setReflectTimer Exception=" + e.toString());
            result = false;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private synchronized PendingIntent createPendingIntent(int mAlarmId) {
        // An id with no stored entry gives all-zero extras, while the request code still uses
        // mAlarmId.
        AlarmTimerInfo info = AlarmTimerInfo.deserialization(alarmInfos.get(String.valueOf(mAlarmId)));
        if (info == null) {
            info = new AlarmTimerInfo(0, 0, 0, 0);
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(AlarmTimerConstants.ALARM_ID, String.valueOf(info.alarmId));
        intent.putExtra(AlarmTimerConstants.START_STAMP, String.valueOf(info.startStamp));
        intent.putExtra(AlarmTimerConstants.INTERVAL, String.valueOf(info.interval));

        // The alarm id is the request code, so distinct ids get distinct PendingIntents, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one for the same id.
        return PendingIntent.getBroadcast(context, mAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static final String LOGTAG = "alarmManager";

    static {
        Dog.watch(441,"com.alipay.android.phone.mobilesdk:amnet-build");
    }}
