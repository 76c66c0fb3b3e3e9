/*
 * Schedules the periodic ping through AlarmManager. getInstance creates one shared instance. set
 * arms a one-shot alarm caliInterval ms ahead that broadcasts a COMMAND intent to Receiver, which
 * then calls SessionCenter.onPing. Each alarm fires once, so set has to be called again for the
 * next beat, and cancel removes the pending alarm. The static setAlarm flag becomes true in set
 * and is cleared by Receiver.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import java.util.Calendar;

/**
 * 心跳管理
 */
public class HeartbeatManager {
    private static final long UPGRADE_TIME = 7199 * 1000;

    private Context mContext;
    private AlarmManager mAlarmManager;
    private PendingIntent mAlarmPendingIntent;
    private static HeartbeatManager sInstance = null;

    private int nowLevel;
    private long setLevelTime;
    /**
     * getInterval indexes this table with nowLevel; the constructor sets nowLevel to 0, which
     * gives 20.
     */
    private static final int[] values = new int[]{20, 65, 70};
    private static boolean setAlarm = false;
    private boolean justUpgrade = false;
    private int[] upgradeFailTimes = new int[]{0, 0, 0};

    /**
     * Failures are logged and swallowed, so mAlarmManager can stay null; set then returns without
     * scheduling.
     */
    private HeartbeatManager(Context c) {
        try {
            mContext = c;
            nowLevel = 0;
            setLevelTime = System.currentTimeMillis();
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            ALog.e("HeartbeatManager", null, e, new Object[0]);
        }
    }

    /**
     * Only the first caller's context is kept; context arguments passed on later calls are
     * ignored.
     */
    public synchronized static HeartbeatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HeartbeatManager(context);
        }
        return sInstance;
    }

    public synchronized void set(int caliInterval) {
        if (mAlarmManager == null) {
            return;
        }
        if (setLevelTime < 0) {
            setLevelTime = System.currentTimeMillis();
        }
        // The PendingIntent is built once and reused, so cancel targets the same intent. cancel
        // called before any set does nothing.
        if (mAlarmPendingIntent == null) {
            Intent it = new Intent(mContext, Receiver.class);
            it.setAction("anetwork.channel.intent.action.COMMAND");
            it.putExtra("command", 1);
            mAlarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, it, 0);
        }
        if (ALog.isPrintLog(1)) {
            ALog.d("heartbeat interval:" + caliInterval + " ms", null);
        }
        // The Calendar only adds milliseconds to the elapsed-realtime clock: 5000 plus an interval
        // of 20000 gives a trigger at 25000. ELAPSED_REALTIME alarms do not wake a sleeping
        // device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemClock.elapsedRealtime());
        calendar.add(Calendar.MILLISECOND, caliInterval);
        // setExact exists from API 19; plain set may be batched by the system. The finally block
        // falls back to set whenever setExact throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean success = false;
            try {
                mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), mAlarmPendingIntent);
                success = true;
            } catch (Exception e) {
                ALog.e(e.toString(), null);
                e.printStackTrace();
            } finally {
                if (!success) {
                    // setExact 失败时回退到 set
                    mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), mAlarmPendingIntent);
                }
            }
        } else {
            // 4.4以下版本
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), mAlarmPendingIntent);
        }
        setAlarm = true;
    }

    /**
     * 返回当前级别的心跳间隔
     */
    public int getInterval() {
        return values[nowLevel];
    }

    /**
     * 取消定时器
     */
    public void cancel() {
        if (mAlarmManager != null && mAlarmPendingIntent != null) {
            mAlarmManager.cancel(mAlarmPendingIntent);
        }
    }

    /**
     * Only the action and the command extra 1 that set uses trigger a ping; other commands are
     * ignored.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ALog.d("[onReceive]", null);
            // The flag is cleared on every broadcast, even one whose action does not match.
            setAlarm = false;
            String action = intent.getAction();
            if ("anetwork.channel.intent.action.COMMAND".equals(action)) {
                int command = intent.getIntExtra("command", -1);
                switch (command) {
                    case 1:
                        SessionCenter.getInstance().onPing();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
