/*
 * Keeps the device able to send heartbeats while asleep. It does this with one-shot RTC_WAKEUP
 * alarms and three partial wake locks, each acquired with a timeout. getInstance creates the
 * single instance, and init builds the locks. startAwake registers AlarmWakeupReceiver and sets
 * the first alarm eight minutes ahead. When the alarm fires and a network is available, the
 * receiver holds the heartbeat lock for one second. resetRTCWakeup releases that lock and, unless
 * stopAwake has run, schedules the next alarm from the heartbeat interval. recycle unregisters the
 * receiver and drops the instance, so the next getInstance starts over.
 */
package com.alibaba.tcms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.alibaba.tcms.service.TCMPush;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WakeupAlarmManager {
    private static final String TAG = "WakeupAlarmManager";

    private static final String ALIBABA_PUSH_WAKEUP_ALARM_ACTION = "alibaba_push_wakeup_alarm_action";

    /**
     * jni 心跳时 acquire wakelock 2S。
     */
    private static final int ACQUIRE_JNI_WAKELOCK_TIMEOUT = 2*1000; // in milliseconds
    /**
     * Timeout of 60000 ms used when acquiring the login lock wlTemp.
     */
    private static final int ACQUIRE_WAKELOCK_TIMEOUT = 1*60*1000; // in milliseconds

    /**
     * Timeout of 1000 ms used by acquireHBWakeLock on wl, the lock taken when the alarm fires.
     */
    private static final int TEMP_ACQUIRE_WAKELOCK_TIMEOUT = 1*1000; // in milliseconds

    /**
     * 定时闹铃间隔8min唤醒一次。
     */
    public static final int ALARM_PERIOD_SHORT = 8*60*1000; // in milliseconds

    /**
     * Used for network checks, receiver registration and building the alarm PendingIntent.
     */
    private Context context;
    private PowerManager.WakeLock wl;
    private PowerManager.WakeLock wlTemp;
    private PowerManager.WakeLock jniWl;
    private static WakeupAlarmManager instance = null;
    /**
     * Set by stopAwake and cleared by startAwake; while true, resetRTCWakeup schedules no alarm
     * and stopAwake returns at once.
     */
    private boolean hasStopWake = false;

    private AlarmManager alarmManager ;
    /**
     * The single pending alarm broadcast; it is replaced each time an alarm is scheduled, so
     * cancel calls target the latest one.
     */
    private PendingIntent wakeupPendingIntent;
    private AlarmWakeupReceiver alarmWakeupReceiver = new AlarmWakeupReceiver();

    static {
        ReportUtil.addClassCallTime(-1545612588);
    }

    /**
     * Handles the alarm broadcast. It never schedules another alarm itself, so the next wakeup
     * comes only from resetRTCWakeup or startAwake.
     */
    class AlarmWakeupReceiver extends BroadcastReceiver {
        static {
            ReportUtil.addClassCallTime(1399052559);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(NetworkUtil.isNetworkAvailable(context)){
                // alarm闹铃的时候，acquire wl 1秒
                acquireHBWakeLock();
                // Integer division gives 1000 / 1000 = 1, so the log reads "1seconds".
                PushLog.d(TAG,"acquire temp WakeLock for "+TEMP_ACQUIRE_WAKELOCK_TIMEOUT/1000+"seconds.");
            }else{
                // With no network, the pending alarm is cancelled and its PendingIntent
                // invalidated, so no further wakeups occur until something schedules again.
                if(intent!=null&&wakeupPendingIntent!=null){
                    PushLog.d(TAG,"cancel wakelock ");
                    alarmManager.cancel(wakeupPendingIntent);
                    wakeupPendingIntent.cancel();
                }
            }
        }
    }

    /**
     * Returns the existing instance, or null if none has been created; it never creates one.
     */
    public static synchronized WakeupAlarmManager featchInstance(){
        if(instance!=null){
            return instance;
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls build exactly one instance; the context from the
     * first call is kept and later contexts are ignored.
     */
    public static synchronized WakeupAlarmManager getInstance(Context context) {
        if(instance==null){
            instance = new WakeupAlarmManager();
            instance.init(context);
        }
        return instance;
    }

    /**
     * Writes the locks onto the static instance rather than this, so it must run after instance is
     * assigned, as getInstance does.
     */
    public void init(Context _c){
        this.context = _c;
        alarmManager = (AlarmManager) _c.getSystemService(Context.ALARM_SERVICE);
        PowerManager pm = (PowerManager) _c.getSystemService(Context.POWER_SERVICE);
        instance.wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"WXHBWakeLock");
        // Not reference counted: one release frees the lock however many acquires came before, and
        // the isHeld checks guard against repeat acquires.
        instance.wl.setReferenceCounted(false);
        //一次唤醒 1分钟
        instance.wlTemp = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"WXLoginWakeLock");
        instance.wlTemp.setReferenceCounted(false);
        //jni 心跳唤醒
        instance.jniWl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXJNIWakelock");
        instance.jniWl.setReferenceCounted(false);

    }
    /**
     * Releases the heartbeat lock first, so it is dropped even when wakeups are stopped or when
     * the interval is zero or negative and no alarm is set.
     */
    public void resetRTCWakeup(){
        this.releaseHBWakeLock();

        if (hasStopWake){
            return ;
        }

        // The interval is treated as seconds, so 270 becomes 270000 ms.
        int interval_ms = TCMPush.getInstance().java_getHeartbeatInterval()*1000;

        if (interval_ms>0){
            // Cancelling the previous alarm keeps at most one pending; otherwise getBroadcast with
            // the same action and request code 0 would return the existing PendingIntent.
            if(wakeupPendingIntent!=null){
                alarmManager.cancel(wakeupPendingIntent);
                wakeupPendingIntent.cancel();
            }
            wakeupPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ALIBABA_PUSH_WAKEUP_ALARM_ACTION), 0);
            // API 23 and above use setExactAndAllowWhileIdle so the alarm still fires in Doze; API
            // 19 to 22 need setExact because set is inexact there; older releases treat set as
            // exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本大于等于23时使用
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis()+interval_ms, wakeupPendingIntent);
                PushLog.i(TAG, "alarm setExactAndAllowWhileIdle rtc_wakeup "+interval_ms);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis()+interval_ms, wakeupPendingIntent);
                PushLog.i(TAG, "alarm setExact rtc_wakeup "+interval_ms);
            }else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis()+interval_ms, wakeupPendingIntent);
                PushLog.i(TAG, "alarm set rtc_wakeup "+interval_ms);
            }
        }
    }
    public void startAwake() {
        PushLog.i(TAG,"startAwake");
        hasStopWake = false;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ALIBABA_PUSH_WAKEUP_ALARM_ACTION);
            // Any exception from registering or scheduling is caught and discarded, so the method
            // always returns normally.
            context.registerReceiver(instance.alarmWakeupReceiver, filter);
            wakeupPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ALIBABA_PUSH_WAKEUP_ALARM_ACTION), 0);
            // The first alarm uses the fixed ALARM_PERIOD_SHORT of 480000 ms, not the heartbeat
            // interval.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_PERIOD_SHORT, wakeupPendingIntent);
        } catch (Exception e){

        }


    }

    /**
     * Cancels the alarm but leaves the receiver registered; only recycle unregisters it.
     */
    public void stopAwake(){
        if (hasStopWake){
            return ;
        }

        PushLog.i(TAG,"stopAwake");
        hasStopWake = true;
        if(wakeupPendingIntent!=null){
            alarmManager.cancel(wakeupPendingIntent);
            if (wakeupPendingIntent!=null){
                wakeupPendingIntent.cancel();
            }
        }
        PushLog.i(TAG,"stopAwake done");

    }

    /**
     * Acquires only with a network and only when the lock is not already held, so a held lock's 60
     * s timeout is not restarted; failures are logged, not thrown.
     */
    public void acquireLoginWakeLock(){
        if(NetworkUtil.isNetworkAvailable(context)) {
            if (instance.wlTemp != null && !instance.wlTemp.isHeld()) {
                try {
                    instance.wlTemp.acquire(ACQUIRE_WAKELOCK_TIMEOUT);
                    PushLog.i(TAG, "acquire login wakelock");
                } catch (Throwable e) {
                    PushLog.w(TAG, "acquireLoginWakeLock", e);
                }
            }
        }
    }

    /**
     * Releases only a lock that is held; a lock left alone is freed when its acquire timeout runs
     * out.
     */
    public void releaseLoginWakeLock(){
        if (instance.wlTemp!=null&&instance.wlTemp.isHeld()) {
            try {
                instance.wlTemp.release();
                PushLog.i(TAG, "release login wakelock");
            } catch (Throwable e) {
                PushLog.w(TAG, "releaseLoginWakeLock", e);
            }
        }
    }

    /**
     * Same pattern as the login lock, with a 2 s timeout.
     */
    public void acquireJNIWakeLock(){
        if(NetworkUtil.isNetworkAvailable(context)) {
            if (instance.jniWl != null && !instance.jniWl.isHeld()) {
                try {
                    instance.jniWl.acquire(ACQUIRE_JNI_WAKELOCK_TIMEOUT);
                    PushLog.i(TAG, "acquire jni wakelock");
                } catch (Throwable e) {
                    PushLog.w(TAG, "acquireJNIWakeLock", e);
                }
            }
        }
    }

    public void releaseJNIWakeLock(){
        if (instance.jniWl != null && instance.jniWl.isHeld()) {
            try {
                instance.jniWl.release();
                PushLog.i(TAG, "release jni wakelock");
            } catch (Throwable e) {
                PushLog.w(TAG, "releaseJNIWakeLock", e);
            }
        }
    }
   
    /**
     * Same pattern, with the 1 s TEMP_ACQUIRE_WAKELOCK_TIMEOUT; the alarm receiver and
     * resetRTCWakeup pair up around this lock.
     */
    public void acquireHBWakeLock(){
       if(NetworkUtil.isNetworkAvailable(context)){
           if (instance.wl!=null&&!instance.wl.isHeld()) {
               try{
                   instance.wl.acquire(TEMP_ACQUIRE_WAKELOCK_TIMEOUT);
                   PushLog.i(TAG,"acquire heartbeat wakelock");
               }catch (Throwable e){
                   PushLog.w(TAG,"acquireHBWakeLock",e);
               }
           }
       }

    }
    
    public void releaseHBWakeLock(){
        
        if (instance.wl!=null&&instance.wl.isHeld()) {
            try{
                instance.wl.release();
                PushLog.i(TAG,"release heartbeat wakelock");
            }catch (Throwable e){
                PushLog.w(TAG,"releaseHBWakeLock",e);
            }
            
        }
        
    }


    /**
     * Unregisters the receiver, nulls the alarm manager and locks, then clears instance so the
     * next getInstance runs init again.
     */
    public synchronized static void recycle() {
        if(instance!=null){
            instance.context.getApplicationContext().unregisterReceiver(instance.alarmWakeupReceiver);
            instance.alarmWakeupReceiver = null;
            instance.alarmManager = null;
            instance.wl = null;
            instance.wlTemp = null;
            instance.jniWl = null;

            instance = null;
        }
    }
}
