/*
 * Switches message delivery between the app's own connection and XPush by time of day, for the QN
 * app ids only. init registers DozeChangedReceiver for a custom idle action and the system
 * idle-mode change, registers ConfigChangeListener for the qn_android config, then calls
 * setRelyOnXPush. setRelyOnXPush turns XPush reliance on between midnight and a morning cutoff and
 * off otherwise. Both of its branches also arm an alarm that broadcasts the custom action at the
 * next switch point, so each broadcast re-runs the decision and arms the next alarm. A value of
 * "0" for enable_qn_enter_idle forces XPush reliance off.
 */
package com.alibaba.mobileim.channel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigCenter;
import com.alibaba.mobileim.config.ConfigEvent;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.xplugin.tcms.PushManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DozeManager {
    /**
     * Sent by the wake-up alarm in setWakeupAlarm and listened for by DozeChangedReceiver, which
     * links the alarm chain to the receiver.
     */
    private final static String ACTION_IDLE = "DEVICE_IDLE_STATE";
    private static boolean hasInit = false;
    /**
     * Account used to look up the qn_android config. It is set through setCurrentUserId, or read
     * lazily from the "account" preference when a broadcast arrives while it is still empty.
     */
    private static String currentUserId;
    private static final String TAG = "DozeManager";

    static {
        ReportUtil.addClassCallTime(1350078979);
    }

    private static class DozeChangedReceiver extends BroadcastReceiver {
        static {
            ReportUtil.addClassCallTime(-1595120468);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(intent.getAction())
                    || ACTION_IDLE.equals(intent.getAction())) {
                // isDeviceIdleMode exists only from API 23, so the idle state is logged only on
                // those devices.
                if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    WxLog.d(TAG, "DozeChangedReceiver doze enter:" + powerManager.isDeviceIdleMode());
                }
                // init also accepts the other QN app id, but broadcasts change XPush reliance only
                // when the app id is 1.
                if (IMChannel.getAppId() != 1) {
                    return;
                }
                if (TextUtils.isEmpty(currentUserId)) {
                    currentUserId = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "account");
                }
                WxLog.d(TAG, "currentUserId:" + currentUserId);
                // Any value other than "0", including a missing one, keeps the time-of-day
                // switching. "0" turns XPush reliance off and notifies InetIO only if reliance was
                // on.
                if (!"0".equals(ConfigManager.getConfig(currentUserId, "qn_android", "enable_qn_enter_idle"))) {
                    setRelyOnXPush();
                } else {
                    if (PushManager.isRelyOnXPush()) {
                        PushManager.setRelyOnXPush(false);
                        InetIO.getInstance().notifyXPushEnableWrapper(0);
                    }
                }
            }
        }
    }

    private static class ConfigChangeListener {
        static {
            ReportUtil.addClassCallTime(-566388601);
        }

        /**
         * Acts only when the qn_android config arrives with enable_qn_enter_idle set to "0" while
         * XPush is relied on. Other changes leave the state alone until the next broadcast.
         */
        public void onConfigChange(ConfigEvent event) {
            if ("qn_android".equals(event.configFileName)
                    && event.configs != null && "0".equals(event.configs.get("enable_qn_enter_idle")) && PushManager.isRelyOnXPush()){
                PushManager.setRelyOnXPush(false);
                InetIO.getInstance().notifyXPushEnableWrapper(0);
            }
        }
    }

    public static void init() {
        // hasInit prevents a second registration of the receiver and listener, and non-QN apps
        // skip all doze handling.
        if (hasInit || !isQNApp()) {
            return;
        }
        registerDozeChangeReceiver();
        hasInit = true;
    }

    public static void setCurrentUserId(String accountId) {
        // Stores the id converted by AccountUtils.tbIdToHupanId, which is the form later passed to
        // ConfigManager.getConfig.
        currentUserId = AccountUtils.tbIdToHupanId(accountId);
    }

    private static void registerDozeChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_IDLE);
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        }
        BroadcastReceiver dozeChangeReceiver = new DozeChangedReceiver();
        // Registered on the application held by SysUtil.sApp and never unregistered here, so it
        // stays active for the life of the process.
        SysUtil.sApp.registerReceiver(dozeChangeReceiver, intentFilter);
        ConfigCenter.getInstance().register(new ConfigChangeListener(), "qn_android");
        // Runs the decision once at start, which also arms the first alarm. This call does not
        // consult enable_qn_enter_idle.
        setRelyOnXPush();
    }

    private static boolean isQNApp() {
        return IMChannel.getAppId() == 1
                || IMChannel.getAppId() == 164738;
    }

    private static void setRelyOnXPush() {
        long now = System.currentTimeMillis();
        long midleNight = TimeUtils.getCurDay0ClockInMillis();
        // 21600000 ms is six hours, so the cutoff is 06:00 today plus the value from
        // getRandomMilliSecsDuringHour(1). At 03:00, now lies between midnight and the cutoff, so
        // the alarm is set for the cutoff and reliance turns on. At 10:00, the alarm goes to
        // getCurDay24ClockInMillis and reliance turns off.
        long sixAM = TimeUtils.getCurDay0ClockInMillis() + 21600000l + TimeUtils.getRandomMilliSecsDuringHour(1);
        if (now > midleNight && now < sixAM) {
            setWakeupAlarm(sixAM);
            // notifyXPushEnableWrapper is called only on an actual change, so repeated broadcasts
            // do not resend the same state.
            if (!PushManager.isRelyOnXPush()) {
                PushManager.setRelyOnXPush(true);
                InetIO.getInstance().notifyXPushEnableWrapper(1);
            }
        } else {
            setWakeupAlarm(TimeUtils.getCurDay24ClockInMillis());
            if (PushManager.isRelyOnXPush()) {
                PushManager.setRelyOnXPush(false);
                InetIO.getInstance().notifyXPushEnableWrapper(0);
            }
        }
    }

    private static void setWakeupAlarm(long timeInMills) {
        Intent intent = new Intent(ACTION_IDLE);
        // Every call uses the same action and request code 0. AlarmManager replaces an earlier
        // alarm for a matching PendingIntent, so only one wake-up alarm is pending at a time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SysUtil.sApp, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) SysUtil.sApp.getSystemService(Context.ALARM_SERVICE);
        // setExactAndAllowWhileIdle (API 23 and up) lets the alarm fire during doze, setExact (API
        // 19 and up) keeps exact timing, and older devices fall back to set.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMills, pendingIntent);
            PushLog.i(TAG, "alarm setExactAndAllowWhileIdle rtc_wakeup " + timeInMills);
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            //android 6.0 以下设备也会走到，这里再区别一下
            am.setExact(AlarmManager.RTC_WAKEUP, timeInMills, pendingIntent);
            PushLog.i(TAG, "alarm setExact rtc_wakeup " + timeInMills);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, timeInMills, pendingIntent);
            PushLog.i(TAG, "alarm set rtc_wakeup " + timeInMills);
        }
    }

}
