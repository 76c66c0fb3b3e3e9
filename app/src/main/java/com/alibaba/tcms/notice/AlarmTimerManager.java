/*
 * Schedules push messages to be shown later through the AlarmManager. The first getInstance
 * registers a receiver for a private broadcast action on the application context. setAlarmTimes
 * sets a one-shot alarm that will broadcast that action with the message as a parcelable extra.
 * The receiver then hands the message to PushNotificationManager. recycle unregisters the receiver
 * and clears the singleton, so the next getInstance registers it again.
 */
package com.alibaba.tcms.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.tcms.Sequence;
import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 设置定时任务管理类
 */
public class AlarmTimerManager {
    private static final String TAG = "AlarmTimerManager";

    private static final String ALIBAB_ALARM_XPUSH_ACTION = "alibaba.alarm.xpush.action";
    private static final String XPUSH_NOTICE_DATA = "xpush_notice_data";

    private Context context;
    private AlarmManager am;
    private AlarmReceiver alarmReceiver;
    private static AlarmTimerManager instance;

    static {
        ReportUtil.addClassCallTime(202759419);
    }

    private AlarmTimerManager() {
    }

    /**
     * The context argument is used only on the first call. Later calls return the existing
     * instance and ignore their argument.
     */
    synchronized static public AlarmTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmTimerManager();
            instance.context = context;
            instance.am = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);

            instance.alarmReceiver = new AlarmReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ALIBAB_ALARM_XPUSH_ACTION);
            // From Android 13, registering a runtime receiver requires an export flag;
            // RECEIVER_NOT_EXPORTED keeps other apps from sending this action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(instance.alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(instance.alarmReceiver, filter);
            }
        }
        return instance;
    }

    /**
     * 设置定时任务
     *
     * @param startTime 触发时间
     * @param data      到时要通知的消息
     */
    public void setAlarmTimes(long startTime, PushMessage data) {
        Intent intent = new Intent(ALIBAB_ALARM_XPUSH_ACTION);
        // Limiting the broadcast to this package means only this app's receiver gets the alarm.
        intent.setPackage(context.getPackageName());
        intent.putExtra(XPUSH_NOTICE_DATA, data);
        // PendingIntents with the same request code and action are the same intent. With
        // FLAG_UPDATE_CURRENT, a later message whose sequence value matches an earlier one
        // replaces its extras, so only one alarm fires.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, Sequence.getCurrentSeq(data.title), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC takes startTime as wall-clock milliseconds since the epoch and does not wake a
        // sleeping device.
        am.set(AlarmManager.RTC, startTime, sentIntent);
        PushLog.i(TAG, "alarm setting data:" + data);
    }

    synchronized static public void recycle() {
        if (instance != null) {
            instance.context.getApplicationContext().unregisterReceiver(instance.alarmReceiver);
            instance.am = null;
            instance = null;
        }
    }

    /**
     * 定时任务的广播接收类
     */
    static class AlarmReceiver extends BroadcastReceiver {
        static {
            ReportUtil.addClassCallTime(642939735);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ALIBAB_ALARM_XPUSH_ACTION.equals(intent.getAction())) {
                final PushMessage data = (PushMessage) intent.getParcelableExtra(XPUSH_NOTICE_DATA);
                PushNotificationManager.getInstance(context).runNotification(data);
            }
        }
    }

}
