/*
 * Keeps one shared manager that takes incoming PushMessage objects and counts the sender named in
 * each message that has no action. It then passes the message to runNotification at once, or
 * schedules it through AlarmTimerManager when its notifyTime is ahead of the push service clock.
 * getInstance builds the instance and starts XPushHandlerThread; recycle tears both down so the
 * next getInstance builds them again. showBadger reaches a launcher badge helper by reflection.
 */
package com.alibaba.tcms.notice;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.tcms.XPushManager;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushNotificationManager {
    private final static String TAG = "PushNotificationManager";
    private static PushNotificationManager instance;
    private Context context;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private long mLastSoundAndVibrateTime = 0;
    private static final long MIN_NOTIFY_INTERVAL = 5 * 1000;
    private final static String APP_NAME_QN = "com.taobao.qianniu";
    private final static String SPECIAL_SENDER_START = "【";
    private final static String SPECIAL_SENDER_END = "】";
    private final HashSet<Integer> notifyIdSet = new HashSet<Integer>();
    /**
     * Sender name to message count; created on first use by countSenders.
     */
    private ConcurrentHashMap<String, Integer> sendersMap;
    /**
     * Static, so it is shared across instances and survives recycle; countSenders adds one for
     * every message it does not skip.
     */
    private static int notificationNum = 0;

    static {
        ReportUtil.addClassCallTime(-1487903574);
    }

    private PushNotificationManager() {
    }

    /**
     * Only the first caller's context is kept, and later calls ignore their argument. Synchronized
     * so two first calls cannot build two instances.
     */
    public synchronized static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager();
            instance.context = context;
            instance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            IntentFilter inFilter = new IntentFilter();
            inFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            //构造init所需的handler
            XPushHandlerThread.getInstance().init();
        }
        return instance;
    }

    /**
     * countSenders runs on arrival, before the timing check, so a deferred message is counted at
     * once. When action is empty, msg.content must be non-null.
     */
    public void showNotification(PushMessage msg) {

        long notifyTime = msg.notifyTime;
        long currTime = XPushManager.getInstance().getServiceTime();
        if (TextUtils.isEmpty(msg.action)) {
            countSenders(msg);
        }
        // notifyTime is on the service clock but the alarm uses the device clock, so only the gap
        // carries over. Service time 1,000,000 and notifyTime 1,060,000 give an alarm 60,000 ms
        // after the local now.
        if (notifyTime > currTime) {
            //当通知时间大于当前时间时，唤醒后再延时通知
            long wakeupTime = System.currentTimeMillis() + (notifyTime - currTime);
            AlarmTimerManager.getInstance(context).setAlarmTimes(wakeupTime, msg);
        } else {
            runNotification(msg);
        }
    }

    public void runNotification(PushMessage msg) {

    }

    /**
     * Takes a sender name from the start of msg.content and adds one to its count. Content with no
     * usable name still raises notificationNum.
     */
    private void countSenders(PushMessage msg) {
        if (APP_NAME_QN.equals(msg.appId)) {
            return;
        }
        if (sendersMap == null) {
            sendersMap = new ConcurrentHashMap<String, Integer>();
        }
        notificationNum++;
        String content = msg.content;
        // 发送者名称取自内容前缀（【发送者】或 ...] 发送者:）
        int start;
        int end;
        // Bracketed form: for "【Shop】hello", end is 5 and start is 1, giving "Shop".
        if (content.startsWith(SPECIAL_SENDER_START)) {
            end = content.indexOf(SPECIAL_SENDER_END);
            start = 1;
        } else {
            // Otherwise the name runs from two characters past the first "]" to the first ASCII
            // colon, or to the full-width colon if there is none. "[x] Bob: hi" gives start 2 then
            // 4 and end 7, so the name is "Bob". With no "]", or with "]" at index 0 or at the
            // last index, the name starts at 0.
            start = content.indexOf("]");
            end = content.indexOf(":");
            if (end == -1) {
                end = content.indexOf("\uff1a");
            }
            if (start == content.length() - 1) {
                start = 0;
            }
            if (start == -1) {
                start = 0;
            } else if (start != 0) {
                start += 2;
            }
        }
        // No colon (end -1), or a colon at or before the start, gives no name, so the map is left
        // unchanged.
        if (end > start) {
            String sender = content.substring(start, end);
            Integer count = sendersMap.get(sender);
            sendersMap.put(sender, (count != null ? count : 0) + 1);
        }
    }

    /**
     * Acts on the static instance whatever reference it is called on. After this, getInstance
     * builds a new instance and calls XPushHandlerThread init again.
     */
    public void recycle() {
        if (instance != null) {
            AlarmTimerManager.recycle();
            if (instance.mediaPlayer != null) {
                instance.mediaPlayer.release();
                instance.mediaPlayer = null;
            }
            if (XPushHandlerThread.getInstance().getLooper() != null){
                XPushHandlerThread.getInstance().getLooper().quit();
            }
            instance.audioManager = null;
            instance = null;
        }
    }

    public void clearUnreadCount(){

    }

    public void cancelAllNotifications(String userId) {
        cancelAllNotifications(userId,null);
    }


    public void cancelAllNotifications(String userId, Set<Integer> excludeIds) {

    }

    /**
     * Finds this app's launcher component and calls the named badger class's static
     * applyCountOrThrow through SysUtil, passing the notification and the badge count.
     */
    public void showBadger(Notification notification, int number) {
        Intent intent = SysUtil.getLauncherIntent(SysUtil.sApp, context.getPackageName());
        ComponentName componentName = intent.getComponent();
        SysUtil.invokeVoidStaticMethod("com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger",
                "applyCountOrThrow",new Class[]{Context.class, ComponentName.class, Notification.class, int.class},
                SysUtil.sApp,componentName,notification, number);
    }
}
