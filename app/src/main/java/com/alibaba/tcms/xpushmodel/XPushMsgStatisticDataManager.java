/*
 * Keeps per-app, per-day counts of push messages reaching the native layer and the app layer,
 * persists them through the content provider, and reports them to the monitoring service. init,
 * run on a pool thread, restores boot and last-alive times from shared preferences. It reloads
 * unreported rows, reports rows from before today, and seeds xpushMsgStatisticMap, which is keyed
 * by app key. It then starts a once-a-minute heartbeat. The two arrival callbacks run in post
 * order on a private handler thread. Each checks whether the power, network, process-alive and
 * connection windows of the record cover the message's send time, bumps counters, writes the row
 * and commits bit-coded monitor counters at 10 s, 60 s, 3 min and 10 min. The status-change
 * methods edit the interval lists of every record while locking the map.
 */
package com.alibaba.tcms.xpushmodel;

import android.app.Notification;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.database.DataBaseUtils;
import com.alibaba.tcms.database.TcmsDataContract;
import com.alibaba.tcms.database.TcmsProvider;
import com.alibaba.tcms.notice.NoticeConfigCenter;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single instance, created when getInstance first touches the holder class; all per-message work
 * is queued onto its own HandlerThread.
 */
public class XPushMsgStatisticDataManager {

    private static final String GLOBAL_KEY = "global";
    private static final String TAG = "XPushMsgStatisticDataMa";
    // 这里的单位是秒
    private final int TIMEOUT_0 = 10;
    /**
     * The four timeouts are compared against currentTime minus msgTime, both in server seconds;
     * TIMEOUT_1 also decides the in-time counters used by the arrival-rate alarm.
     */
    private final int TIMEOUT_1 = 60;
    private final int TIMEOUT_3 = 3 * 60;
    private final int TIMEOUT_10 = 10 * 60;
    /**
     * In milliseconds: 3 * 60 * 60 * 1000 = 10,800,000, compared with server time in millis in
     * alarmMsgArrivePercent.
     */
    private final int ALARM_TIME_INTERVAL = 3 * 60 * 60 * 1000;

    private final String MONITOR_MODULE = "XPush";
    /**
     * Each native and app monitor point pairs with one timeout: the 0 point with TIMEOUT_0, the
     * unsuffixed point with TIMEOUT_1, then 3 and 10.
     */
    private final String MONITOR_POINT_NATIVE_0 = "NativeArrivalRate0";
    private final String MONITOR_POINT_NATIVE_1 = "NativeArrivalRate";
    private final String MONITOR_POINT_NATIVE_3 = "NativeArrivalRate3";
    private final String MONITOR_POINT_NATIVE_10 = "NativeArrivalRate10";
    private final String MONITOR_POINT_APP_0 = "AppArrivalRate0";
    private final String MONITOR_POINT_APP_1 = "AppArrivalRate";
    private final String MONITOR_POINT_APP_3 = "AppArrivalRate3";
    private final String MONITOR_POINT_APP_10 = "AppArrivalRate10";


    /**
     * Serial queue, so updateMsgData and updateMsgToAppData tasks run one at a time in the order
     * they were posted.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Server millis of the last arrival-rate report; it starts at 0, so the first check after
     * process start always reports.
     */
    private long lastAlarmTime;
    /**
     * Server seconds; messages whose time is earlier count as sent before power on. It stays 0
     * until the async part of init sets it.
     */
    private long tcmsFirstBootTime;
    /**
     * Window from the last recorded heartbeat to this process start; it stays null when init
     * returns early, and then every message is treated as sent while the process was dead.
     */
    private TcmsAliveStatusOnOff tcmsAliveStatusOnOff;
    private TcmsConnectStatusOnOff tcmsConnectStatusOnOff;
    public boolean isFirstExceptionOccur = true;
    public static int iconResId;

    /**
     * Holds one record per app key, or GLOBAL_KEY when no app key is known at init. Readers and
     * writers synchronize on the map itself, and a record is replaced by a fresh one when its day
     * is over.
     */
    private final ConcurrentHashMap<String, XPushMsgStatisticData> xpushMsgStatisticMap;

    static {
        ReportUtil.addClassCallTime(2012515969);
    }

    /**
     * Holder idiom: class initialization by the JVM creates the instance once and lazily, without
     * explicit locking.
     */
    static class XPushMsgDataManagerHolder {
        public static XPushMsgStatisticDataManager Instance;

        static {
            ReportUtil.addClassCallTime(-1387880195);
            Instance = new XPushMsgStatisticDataManager();
        }
    }

    /**
     * The thread is started before the Handler is built because getLooper waits for a started
     * thread's looper and returns null if the thread was never started.
     */
    private XPushMsgStatisticDataManager() {
        xpushMsgStatisticMap = new ConcurrentHashMap<>();
        handlerThread = new HandlerThread("XPushMsgStatistic");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static XPushMsgStatisticDataManager getInstance() {
        return XPushMsgDataManagerHolder.Instance;
    }

    /**
     * The ProcessStart counter is committed even when the provider is not ready, but nothing else
     * happens then, so the status fields stay null.
     */
    public void init() {
        AppMonitorWrapper.counterCommit("Tcms", "ProcessStart", 1.0);
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        tcmsAliveStatusOnOff = new TcmsAliveStatusOnOff(0,0);
        tcmsConnectStatusOnOff = new TcmsConnectStatusOnOff(0,0);
        // Captured on the calling thread in seconds; every window below is opened at this moment,
        // not when the pool task runs.
        final long currentTime = TcmsTimeUtils.getServerTimeInSec();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                SharedPreferences sharedPreferences = IMPrefsTools.getPreferences(
                        SysUtil.sApp, "XPushStatistics");
                // 上次手机关机的时间，如果是-1说明没有记录过关机时间
                // 上次手机开机的时间，如果是-1说明没有记录过开机时间
                long lastPowerOnTime;
                // -1 means the key was never written; init itself later writes 0 for both power
                // times, so the "> 0" checks below treat 0 and -1 alike as no record.
                long lastPowerOffTime = sharedPreferences.getLong("PowerOffTime", -1);
                lastPowerOnTime = sharedPreferences.getLong("PowerOnTime", -1);
                long elapsedRealtime;
                tcmsFirstBootTime = sharedPreferences.getLong("TcmsFirstBootTime", -1);
                final long lastTcmsElapsedRealtime = sharedPreferences.getLong("TcmsElapsedRealtime", -1);
                // 更新首次开机时间的记录
                final boolean isFirstBoot = tcmsFirstBootTime < 0;
                if (isFirstBoot) {
                    tcmsFirstBootTime = currentTime;
                    elapsedRealtime = SystemClock.elapsedRealtime();
                }else{
                    // elapsedRealtime变小说明手机已经重启，需要更新tcmsFirstBootTime
                    if (lastTcmsElapsedRealtime > SystemClock.elapsedRealtime() ){
                        tcmsFirstBootTime = currentTime;
                    }
                    elapsedRealtime = SystemClock.elapsedRealtime();
                }
                // 有关机记录而没有开机纪录时，用首次启动时间作为开机时间
                if (lastPowerOffTime > 0 && lastPowerOnTime <= 0) {
                    lastPowerOnTime = tcmsFirstBootTime;
                }
                // currentTime minus elapsedRealtime/1000 is the device boot moment in server
                // seconds. Example: now 1,000,000 s and 3,600,000 ms since boot gives 996,400. A
                // stored first-boot time of 990,000 is older than that boot, so it is reset to
                // now. A later power-on record triggers the same reset.
                if (lastPowerOnTime > tcmsFirstBootTime ||
                        currentTime-SystemClock.elapsedRealtime() / 1000L > tcmsFirstBootTime) {
                    tcmsFirstBootTime = currentTime;
                }
                // The heartbeat in updateTcmsDeadTime rewrites this value every minute, so it
                // approximates the last moment the previous process was alive.
                long tcmsLastDeadTime = sharedPreferences.getLong("TcmsDeadTime", -1);
                // 没有死亡记录时，以当天零点作为死亡时间
                if (tcmsLastDeadTime == -1) {
                    tcmsLastDeadTime = TimeUtils.getGivenDay0ClockInSec(TcmsTimeUtils.getServerTimeInMillis());
                }
                // Both the alive and connect windows share the same bounds: off at the last
                // heartbeat and on at this start, so the gap covers the downtime.
                tcmsAliveStatusOnOff.setTcmsAliveStatusOffTime(tcmsLastDeadTime);
                tcmsAliveStatusOnOff.setTcmsAliveStatusOnTime(currentTime);
                tcmsConnectStatusOnOff.setTcmsStatusOffTime(tcmsLastDeadTime);
                tcmsConnectStatusOnOff.setTcmsStatusOnTime(currentTime);
                Log.d(TAG, "powerOffTime:" + lastPowerOffTime + ", powerOnTime:" + lastPowerOnTime + ",tcmsFirstBootTime:" + tcmsFirstBootTime);
                Log.d(TAG, "tcmsLastDeadTime:" + tcmsLastDeadTime + ", tcmsAliveTime:" + tcmsAliveStatusOnOff.getTcmsAliveStatusOnTime());

                // 查找未计算监控数据的app
                Cursor cursor = null;

                // With group by appKey and max(latestTime), SQLite returns one row per app key and
                // takes the other columns from the row holding the newest latestTime.
                final String[] RecordCols = new String[]{
                        "recordId",
                        "appKey",
                        "xpushVersion",
                        "powerOnOffDuration",
                        "networkOnOffDuration",
                        "tcmsAliveOnOff",
                        "tcmsConnectOnOff",
                        "max(latestTime) as latestTime",
                        "msgTotalCount",
                        "msgToAppCount",
                        "msgTotalCountIncPowerOnOff",
                        "msgToAppCountIncPowerOnOff",
                        "msgToNativeCountNetOff",
                        "msgToAppCountNetOff",
                        "msgInTimeCount",
                        "msgInTimeCountNetOff",
                        "monitorHasSend",
                        "msgIds"};
                // 0 selects rows whose monitor data has not been reported yet.
                String[] whereArgs = new String[]{String.valueOf(0)};
                try {
                    cursor = DataBaseUtils.query(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, RecordCols, "monitorHasSend=? group by (appKey)", whereArgs, "latestTime desc");
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // Registered in the map before reporting, so the map already holds
                            // this key if the record is replaced below.
                            XPushMsgStatisticData data = new XPushMsgStatisticData(cursor);
                            xpushMsgStatisticMap.put(data.getAppKey(), data);
                            // 汇报之前没有汇报的监控数据
                            sendStatisticsToServer(data);
                            // A record from an earlier day has just been reported by
                            // sendStatisticsToServer, when its latestTime was before today. It is
                            // swapped for an empty record, and only that record receives this
                            // start's windows.
                            String currentAppKey = data.getAppKey();
                            if (!data.isInCurDay()) {
                                data = new XPushMsgStatisticData();
                                data.setAppKey(currentAppKey);
                                xpushMsgStatisticMap.put(currentAppKey, data);
                            }
                            // 更新tcmsAlive和tcmsConnect
                            data.getTcmsAliveDurationList().addItem(tcmsAliveStatusOnOff);
                            data.getTcmsConnectDurationList().addItem(tcmsConnectStatusOnOff);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // With no unreported rows, one record is seeded so status updates have a target. A
                // GLOBAL_KEY record stays in memory only, and its interval lists are copied into
                // records created later for real app keys.
                if (xpushMsgStatisticMap.size() == 0) {
                    XPushMsgStatisticData data = new XPushMsgStatisticData();
                    if (!TextUtils.isEmpty(SysUtil.getAppkey())) {
                        data.setAppKey(SysUtil.getAppkey());
                    }else{
                        data.setAppKey(GLOBAL_KEY);
                    }
                    data.getTcmsAliveDurationList().addItem(tcmsAliveStatusOnOff);
                    data.getTcmsConnectDurationList().addItem(tcmsConnectStatusOnOff);
                    if (!data.getAppKey().equals(GLOBAL_KEY)) {
                        saveMsgDataToDB(data);
                    }
                    xpushMsgStatisticMap.put(data.getAppKey(), data);
                }
                // 更新开关机时间
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Power times left in preferences are replayed into every record's power list.
                // This needs the map filled above, and updatePowerOnOffTime does nothing if the
                // provider is not ready.
                if (lastPowerOffTime > 0) {
                    updatePowerOnOffTime(lastPowerOffTime, false);
                }
                if (lastPowerOnTime > 0){
                    updatePowerOnOffTime(lastPowerOnTime, true);
                }

                // 更新本次记录的信息
                editor.putLong("PowerOffTime", 0);
                editor.putLong("PowerOnTime", 0);
                // Storing elapsedRealtime lets the next init see a smaller stored value after a
                // reboot and reset the first-boot time.
                editor.putLong("TcmsFirstBootTime", tcmsFirstBootTime);
                editor.putLong("TcmsElapsedRealtime", elapsedRealtime);
                editor.apply();

                // Started only after TcmsDeadTime was read above, so the heartbeat cannot
                // overwrite the previous process's last-alive time before it is used.
                updateTcmsDeadTime();
            }
        });
    }

    /**
     * Acts only on a record whose latestTime is before today's midnight and whose sent flag is 0.
     * The flag is set in memory and in the row matched by appKey and latestTime before the
     * counters are committed, so a second call for the same record does nothing.
     */
    private void sendStatisticsToServer(XPushMsgStatisticData xPushMsgStatisticData) {
        if (xPushMsgStatisticData != null && xPushMsgStatisticData.getLatestTime() < TimeUtils.getCurDay0ClockInSec() && (xPushMsgStatisticData.getMonitorDataHasSend() == 0)) {
            xPushMsgStatisticData.setMonitorDataHasSend(1);
            ContentValues contentValues = xPushMsgStatisticData.getContentValues();
            contentValues.put("monitorHasSend", 1);
            String whereArgs[] = new String[]{xPushMsgStatisticData.getAppKey(), String.valueOf(xPushMsgStatisticData.getLatestTime())};
            DataBaseUtils.update(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, contentValues, "appKey=? and latestTime=?", whereArgs);

            // Both values are minutes of the previous calendar day, produced by the two count
            // methods below.
            int TcmsAliveTime = countTcmsAliveTime(xPushMsgStatisticData);
            int TcmsConnectTime = countTcmsConnectTime(xPushMsgStatisticData);
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, "TcmsAliveTime", TcmsAliveTime);
            AppMonitorWrapper.counterCommit("Tcms", "TcmsConnectTime", TcmsConnectTime);

            PushLog.d(TAG, "NowTime:" + TcmsTimeUtils.getServerTimeInMillis() + ", TcmsAliveTime:" + TcmsAliveTime + ", TcmsConnectTime:" + TcmsConnectTime);
        }
    }

    /**
     * Seconds of process life inside yesterday [startTime, endTime) are summed from the alive
     * list, then turned into minutes. A record without a list reports 1440, a whole day. A list of
     * one entry and a longer list are handled by separate branches.
     */
    private int countTcmsAliveTime(XPushMsgStatisticData xPushMsgStatisticData) {
        TcmsAliveDurationList tcmsAliveDurationList = xPushMsgStatisticData.getTcmsAliveDurationList();
        if (tcmsAliveDurationList == null) {
            return 1440;
        }
        Collections.sort(new ArrayList(tcmsAliveDurationList.getPowerOnOffList()));
        final long currentTime = TcmsTimeUtils.getServerTimeInMillis();
        // endTime is today's midnight and startTime yesterday's midnight, both in seconds, so the
        // window is 86,400 s.
        long endTime = TimeUtils.getGivenDay0ClockInSec(currentTime);
        long startTime = endTime-86400L;
        int tcmsAliveTime = 0;
        // Exactly one entry takes the first branch; zero entries fall through to the loop, which
        // adds nothing, giving 0 minutes.
        TcmsAliveStatusOnOff first = tcmsAliveDurationList.getPowerOnOffList().size() == 1 ? tcmsAliveDurationList.getPowerOnOffList().get(0) : null;
        if (first!=null) {
            if (first.getTcmsAliveStatusOnTime() >= startTime && first.getTcmsAliveStatusOnTime() < endTime){
                // An on time inside the window counts up to the end of that day. Example: on at
                // startTime + 82,800 (23:00) adds 3,600.
                tcmsAliveTime += TimeUtils.getGivenDay24ClockInSec(first.getTcmsAliveStatusOnTime()* 1000L)-first.getTcmsAliveStatusOnTime();
            } else if(first.getTcmsAliveStatusOnTime() < endTime && first.getTcmsAliveStatusOnTime() < startTime) {
                // An on time before the window counts the whole day as alive.
                tcmsAliveTime += 86400;
            }
            if (first.getTcmsAliveStatusOffTime() >= startTime && first.getTcmsAliveStatusOffTime() < endTime){
                // An off time inside the window adds the stretch from yesterday's midnight to that
                // off time. Example: off at startTime + 7,200 adds 7,200.
                tcmsAliveTime += first.getTcmsAliveStatusOffTime()-startTime;
            }
        }else {
            TcmsAliveStatusOnOff lastStatus = null;
            TcmsAliveStatusOnOff currentStatus = null;
            for (int i = 0; i < tcmsAliveDurationList.getPowerOnOffList().size(); i++) {
                if (i > 0) {
                    lastStatus = tcmsAliveDurationList.getPowerOnOffList().get(i - 1);
                }
                currentStatus = tcmsAliveDurationList.getPowerOnOffList().get(i);
                // Each entry's off time closes the span opened by the previous entry's on time. If
                // the previous on time is before the window, only the part after startTime counts.
                // Example: entry 0 on at startTime + 1,000 and entry 1 off at startTime + 3,000
                // add 2,000.
                long lastUpdateTime = currentStatus.getTcmsAliveStatusOffTime();
                if (lastStatus!=null){
                    // 计算范围内的存活时间
                    if (lastUpdateTime >= startTime && lastUpdateTime <= endTime) {
                        // 上次开始时间不属于范围内，则用本次结束时间减范围开始时间
                        if (lastStatus.getTcmsAliveStatusOnTime()<startTime) {
                            tcmsAliveTime += lastUpdateTime-startTime;
                        } else {
                            // 上次开始时间属于范围内，则计算本次结束时间减上次开始时间
                            tcmsAliveTime += lastUpdateTime-lastStatus.getTcmsAliveStatusOnTime();
                        }
                    }
                }
            }
            // 最后一次开始时间如果在规定范围内，加上到当天结束的时间
            if (currentStatus!=null && currentStatus.getTcmsAliveStatusOnTime()>=startTime && currentStatus.getTcmsAliveStatusOnTime() < endTime){
                // Only the last entry's on time is counted forward to the end of its day; the on
                // times of earlier entries count only through the pairing above.
                tcmsAliveTime += TimeUtils.getGivenDay24ClockInSec(currentStatus.getTcmsAliveStatusOnTime()* 1000L)-currentStatus.getTcmsAliveStatusOnTime();
            }
        }
        // Integer division drops partial minutes: 3,659 s gives 60.
        tcmsAliveTime /= 60;
        return tcmsAliveTime;
    }

    /**
     * Same algorithm as countTcmsAliveTime, applied to the connect list with the connect on and
     * off times; it also returns minutes, or 1440 without a list.
     */
    private int countTcmsConnectTime(XPushMsgStatisticData xPushMsgStatisticData) {
        TcmsConnectDurationList tcmsConnectDurationList = xPushMsgStatisticData.getTcmsConnectDurationList();
        if (tcmsConnectDurationList == null) {
            return 1440;
        }
        Collections.sort(new ArrayList(tcmsConnectDurationList.getNetworkOnOffList()));
        final long currentTime = TcmsTimeUtils.getServerTimeInMillis();
        long endTime = TimeUtils.getGivenDay0ClockInSec(currentTime);
        long startTime = endTime-86400L;
        int tcmsAliveTime = 0;
        TcmsConnectStatusOnOff first = tcmsConnectDurationList.getNetworkOnOffList().size() == 1 ? tcmsConnectDurationList.getNetworkOnOffList().get(0) : null;
        if (first!=null) {
            if (first.getTcmsStatusOnTime() >= startTime && first.getTcmsStatusOnTime() < endTime){
                tcmsAliveTime += TimeUtils.getGivenDay24ClockInSec(first.getTcmsStatusOnTime()* 1000L)-first.getTcmsStatusOnTime();
            } else if(first.getTcmsStatusOnTime() < endTime && first.getTcmsStatusOnTime() < startTime) {
                tcmsAliveTime += 86400;
            }
            if (first.getTcmsStatusOffTime() >= startTime && first.getTcmsStatusOffTime() < endTime){
                tcmsAliveTime += first.getTcmsStatusOffTime()-startTime;
            }
        } else {
            TcmsConnectStatusOnOff lastStatus = null;
            TcmsConnectStatusOnOff currentStatus = null;
            for (int i = 0; i < tcmsConnectDurationList.getNetworkOnOffList().size(); i++) {
                if (i > 0) {
                    lastStatus = tcmsConnectDurationList.getNetworkOnOffList().get(i - 1);
                }
                currentStatus = tcmsConnectDurationList.getNetworkOnOffList().get(i);
                long lastUpdateTime = currentStatus.getTcmsStatusOffTime();
                if (lastStatus!=null){
                    // 计算范围内的连接时间
                    if (lastUpdateTime >= startTime && lastUpdateTime <= endTime) {
                        // 上次连接时间不属于范围内，则用本次断开时间减范围开始时间
                        if (lastStatus.getTcmsStatusOnTime()<startTime) {
                            tcmsAliveTime += lastUpdateTime-startTime;
                        } else {
                            // 上次连接时间属于范围内，则计算本次断开时间减上次连接时间
                            tcmsAliveTime += lastUpdateTime-lastStatus.getTcmsStatusOnTime();
                        }
                    }
                }
            }
            // 最后一次连接时间如果在规定范围内，加上到当天结束的时间
            if (currentStatus!=null && currentStatus.getTcmsStatusOnTime()>=startTime && currentStatus.getTcmsStatusOnTime() < endTime){
                tcmsAliveTime += TimeUtils.getGivenDay24ClockInSec(currentStatus.getTcmsStatusOnTime()* 1000L)-currentStatus.getTcmsStatusOnTime();
            }
        }
        return tcmsAliveTime/60;
    }

    /**
     * Called when the native layer receives a message. The work runs on the handler thread and
     * holds the map lock for the whole update, so it cannot interleave with the app-side callback
     * or the status updaters.
     */
    public void updateMsgData(final String appKey, final long msgId) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (xpushMsgStatisticMap) {
                    // An unknown app key gets a record seeded with the GLOBAL_KEY record's
                    // interval entries. addAll shares the same entry objects, so later edits
                    // through either record are seen by both.
                    XPushMsgStatisticData data = xpushMsgStatisticMap.get(appKey);
                    if (data == null) {
                        data = new XPushMsgStatisticData();
                        data.setAppKey(appKey);
                        XPushMsgStatisticData globalData = xpushMsgStatisticMap.get(GLOBAL_KEY);
                        if (globalData != null) {
                            data.getTcmsConnectDurationList().getNetworkOnOffList().addAll(
                                    globalData
                                            .getTcmsConnectDurationList()
                                            .getNetworkOnOffList());
                            data.getTcmsAliveDurationList().getPowerOnOffList().addAll(
                                    globalData.getTcmsAliveDurationList()
                                            .getPowerOnOffList());
                            data.getPowerOnOffDurationList().getPowerOnOffList().addAll(
                                    globalData.getPowerOnOffDurationList()
                                            .getPowerOnOffList());
                            data.getNetworkOnOffDurationList().getNetworkOnOffList().addAll(
                                    globalData.getNetworkOnOffDurationList()
                                            .getNetworkOnOffList());
                        }
                        xpushMsgStatisticMap.put(appKey, data);
                        // Inserted at once so the following updateMsgDataToDB calls have a row to
                        // match.
                        saveMsgDataToDB(data);
                    }
                    // Message time is derived from the id in seconds, the same unit as currentTime
                    // and the window bounds.
                    long msgTime = TimeUtils.getMsgTimeFromMsgId(msgId);
                    long currentTime = TcmsTimeUtils.getServerTimeInSec();
                    // On a day change the old record is reported and replaced. The new one has
                    // alive and connect lists seeded by initNewData and fresh power and network
                    // lists.
                    if (!data.isInCurDay()) {
                        sendStatisticsToServer(data);
                        synchronized (xpushMsgStatisticMap) {
                            data = new XPushMsgStatisticData();
                            data.setAppKey(appKey);
                            // 初始化tcmsAlive和tcmsConnect
                            initNewData(data);
                            xpushMsgStatisticMap.put(appKey, data);
                            saveMsgDataToDB(data);
                        }
                    }
                    // 关机后或开机前发送的消息
                    if (isMsgSendAfterPowerOff(msgTime, data) || isMsgSendBeforePowerOn(msgTime)) {
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff()
                                + 1);
                        updateMsgDataToDB(data);
                        monitorMsgToNative(data, false, false, false, 0, currentTime, msgTime);
                        return;
                    }
                    // The version is changed in memory and reaches the database with the next
                    // updateMsgDataToDB.
                    if (!data.getXpushVersion().equals(PushVersionWrapper.getXpushVersion())) {
                        data.setXpushVersion(PushVersionWrapper.getXpushVersion());
                    }
                    // Dimension bases passed on: process dead gives 6, connected gives 30, network
                    // on but not connected gives 22, and network off (the else branch) gives 4.
                    // The in-time bit adds 1.
                    if (isValid(msgTime, data)) {
                        // 消息发送时tcms不在存活期内
                        if (isMsgSendDuringTcmsDead(msgTime, data)) {
                            monitorMsgToNative(data, true, true, false, 0, currentTime, msgTime);
                        } else if (isTcmsConnetionValid(msgTime, data)) {
                            // 消息发送时tcms连接可用
                            monitorMsgToNative(data, true, true, true, 1, currentTime, msgTime);
                        } else {
                            // 消息发送时tcms连接不可用
                            monitorMsgToNative(data, true, true, true, 0, currentTime, msgTime);
                        }
                        // latestTime moves only for messages sent while the network was on;
                        // sendStatisticsToServer compares it with midnight and uses it to find the
                        // row.
                        data.setLatestTime(currentTime);
                        data.setMsgTotalCount(data.getMsgTotalCount() + 1);
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff() + 1);
                        updateMsgDataToDB(data);
                    } else {
                        // 消息到native时，网络不可用
                        data.setMsgToNativeCountNetOff(data.getMsgToNativeCountNetOff() + 1);
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff() + 1);
                        updateMsgDataToDB(data);
                        monitorMsgToNative(data, true, false, false, 0, currentTime, msgTime);
                    }
                }
            }
        });
    }

    /**
     * Called when a message reaches the app layer; it follows updateMsgData, but also counts
     * messages arriving in time and raises delay alarms.
     */
    public void updateMsgToAppData(final String appKey, final long msgId) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (xpushMsgStatisticMap) {
                    XPushMsgStatisticData data = xpushMsgStatisticMap.get(appKey);
                    // Normally the native callback has already created the record, so a missing
                    // one is logged as an error before being created the same way.
                    if (data == null) {
                        PushLog.e(TAG, "native层没收到消息或者比java层慢???");
                        data = new XPushMsgStatisticData();
                        data.setAppKey(appKey);
                        XPushMsgStatisticData globalData = xpushMsgStatisticMap.get(GLOBAL_KEY);
                        if (globalData != null) {
                            data.getTcmsConnectDurationList().getNetworkOnOffList().addAll(
                                    globalData
                                            .getTcmsConnectDurationList()
                                            .getNetworkOnOffList());
                            data.getTcmsAliveDurationList().getPowerOnOffList().addAll(
                                    globalData.getTcmsAliveDurationList()
                                            .getPowerOnOffList());
                            data.getPowerOnOffDurationList().getPowerOnOffList().addAll(
                                    globalData.getPowerOnOffDurationList()
                                            .getPowerOnOffList());
                            data.getNetworkOnOffDurationList().getNetworkOnOffList().addAll(
                                    globalData.getNetworkOnOffDurationList()
                                            .getNetworkOnOffList());
                        }
                        xpushMsgStatisticMap.put(appKey, data);
                        saveMsgDataToDB(data);
                    }
                    long msgTime = TimeUtils.getMsgTimeFromMsgId(msgId);
                    if (!data.isInCurDay()) {
                        sendStatisticsToServer(data);
                        synchronized (xpushMsgStatisticMap) {
                            data = new XPushMsgStatisticData();
                            data.setAppKey(appKey);
                            initNewData(data);
                            xpushMsgStatisticMap.put(appKey, data);
                            saveMsgDataToDB(data);
                        }
                    }
                    if (!data.getXpushVersion().equals(PushVersionWrapper.getXpushVersion())) {
                        data.setXpushVersion(PushVersionWrapper.getXpushVersion());
                    }
                    long currentTime = TcmsTimeUtils.getServerTimeInSec();
                    // Here the power window is checked after the version update, so out-of-window
                    // messages still refresh the version in memory.
                    if (isMsgSendAfterPowerOff(msgTime, data) || isMsgSendBeforePowerOn(msgTime)) {
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff() + 1);
                        updateMsgDataToDB(data);
                        monitorMsgToApp(data, false, false, false, 0, currentTime, msgTime);
                        return;
                    }
                    if (!isValid(msgTime, data)) {
                        // 消息到App时，网络不可用
                        data.setMsgToAppCountNetOff(data.getMsgToAppCountNetOff() + 1);
                        // 包含开关机时段的消息到App的数量
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff() + 1);
                        // In time means arriving within TIMEOUT_1 of the send time. Example:
                        // msgTime 1,000 counts at currentTime 1,060 but not at 1,061.
                        if (currentTime <= (msgTime+ TIMEOUT_1)) {
                            data.setMsgInTimeCountNetOff(data.getMsgInTimeCountNetOff()+1);
                        }
                        monitorMsgToApp(data, true, false, false, 0, currentTime, msgTime);
                        updateMsgDataToDB(data);
                    }else {
                        data.setMsgToAppCount(data.getMsgToAppCount() + 1);
                        // 包含开关机时段的消息到App的数量
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff() + 1);
                        data.setLatestTime(currentTime);
                        if (currentTime <= (msgTime+ TIMEOUT_1)) {
                            data.setMsgInTimeCount(data.getMsgInTimeCount()+1);
                        }
                        // 消息发送时tcms不在存活期内
                        if (isMsgSendDuringTcmsDead(msgTime, data)) {
                            monitorMsgToApp(data, true, true, false, 0, currentTime, msgTime);
                        } else if (isTcmsConnetionValid(msgTime, data)) {
                            // 消息发送时tcms连接可用
                            monitorMsgToApp(data, true, true, true, 1, currentTime, msgTime);
                            // Only in debug builds, and only for messages sent while connected, a
                            // delay above 10 s posts a local notification showing the delay.
                            if (SysUtil.isDebug() && (currentTime > msgTime + TIMEOUT_0)) {
                                showAlertNotification((int)(currentTime-msgTime));
                            }
                            // More than 3 minutes of delay despite a valid connection raises a
                            // failure alarm carrying the message id.
                            if (currentTime>msgTime+TIMEOUT_3) {
                                PushLog.e(TAG, "进程在连接在消息超时，msgId:"+msgId+", msgTime:"+msgTime);
                                AppMonitorWrapper.alarmCommitFail("XPush", "MsgArriveException", "-1", String.valueOf(msgId));
                            }
                        } else {
                            // 消息发送时tcms连接不可用
                            monitorMsgToApp(data, true, true, true, 0, currentTime, msgTime);
                        }
                        updateMsgDataToDB(data);
                        // The arrival-rate check runs only on this network-on path and is
                        // rate-limited inside.
                        alarmMsgArrivePercent(data);
                    }
                }
            }
        });
    }

    /**
     * Gives a new day's record one alive entry and one connect entry, built from today's midnight
     * and midnight plus one second, instead of the windows from process start.
     */
    private void initNewData(XPushMsgStatisticData data) {
        if (data != null) {
            List<TcmsAliveStatusOnOff> aliveOnOffList = new ArrayList<TcmsAliveStatusOnOff>();
            final long oneDayStartTime = TimeUtils.getCurDay0ClockInSec();
            aliveOnOffList.add(new TcmsAliveStatusOnOff(oneDayStartTime+1, oneDayStartTime));
            data.setTcmsAliveDurationList(new TcmsAliveDurationList(aliveOnOffList));
            List<TcmsConnectStatusOnOff> connectOnOffList = new ArrayList<TcmsConnectStatusOnOff>();
            connectOnOffList.add(new TcmsConnectStatusOnOff(oneDayStartTime+1, oneDayStartTime));
            data.setTcmsConnectDurationList(new TcmsConnectDurationList(connectOnOffList));
        }
    }

    /**
     * Rate = (in-time + in-time with network off) / (native total + native count with network
     * off), with 1 when the divisor is 0. Example: 95 of 100 gives 95% and succeeds, 94 fails, and
     * any rate above 1 also fails. percentInt truncates, so 0.957 shows 95%.
     */
    private void alarmMsgArrivePercent(final XPushMsgStatisticData msgData) {
        // 3 hours
        long alarmTime = TcmsTimeUtils.getServerTimeInMillis();
        if (alarmTime - lastAlarmTime > ALARM_TIME_INTERVAL) {
            float percent = 1f;
            if (msgData.getMsgTotalCount()+msgData.getMsgToNativeCountNetOff() == 0) {
                percent = 1f;
            }else{
                percent = (msgData.getMsgInTimeCount()+msgData.getMsgInTimeCountNetOff())/(float)(msgData.getMsgTotalCount()+msgData.getMsgToNativeCountNetOff());
            }
            int percentInt = (int)(percent*100);
            if (percent > 1f || percent < 0.95f) {
                AppMonitorWrapper.alarmCommitFail("XPush", "MsgArrivePercent", percentInt+"%", "", "到达率有问题");
            } else {
                AppMonitorWrapper.alarmCommitSuccess("XPush", "MsgArrivePercent", percentInt+"%");
            }
            // Updated after success or failure, so at most one report goes out per interval.
            lastAlarmTime = alarmTime;
        }
    }

    /**
     * True when the record's network on/off list covers the message time.
     */
    private boolean isValid(long msgTimeS, XPushMsgStatisticData data) {
        return (data.getNetworkOnOffDurationList().isValid(msgTimeS));
    }

    private boolean isTcmsConnetionValid(long msgTimeS, XPushMsgStatisticData data) {
        return data.getTcmsConnectDurationList().isValid(msgTimeS);
    }

    /**
     * Depends on init having set tcmsFirstBootTime; while it is 0, no positive message time is
     * earlier.
     */
    private boolean isMsgSendBeforePowerOn(long msgTimeS) {
        return msgTimeS < tcmsFirstBootTime;
    }

    /**
     * Alive requires the alive list to cover the time and the time to be at or after this
     * process's start. So every message sent before the current start counts as sent while dead.
     */
    private boolean isMsgSendDuringTcmsDead(long msgTimeS, XPushMsgStatisticData data) {
        if (tcmsAliveStatusOnOff == null) {
            return true;
        }
        return !(data.getTcmsAliveDurationList().isValid(msgTimeS) && msgTimeS >= tcmsAliveStatusOnOff.getTcmsAliveStatusOnTime());
    }

    /**
     * A time not covered by the power on/off list counts as sent after power off.
     */
    private boolean isMsgSendAfterPowerOff(long msgTimeS, XPushMsgStatisticData data) {
        return !(data.getPowerOnOffDurationList().isValid(msgTimeS));
    }

    /**
     * For every record, the list picks the entry matching the time and direction, that end is set,
     * and the row is rewritten. The map lock is held across all database writes.
     */
    private void updatePowerOnOffTime(long time, boolean powerOnOff) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        synchronized (xpushMsgStatisticMap) {
            for (Map.Entry<String, XPushMsgStatisticData> entry : xpushMsgStatisticMap.entrySet()) {
                XPushMsgStatisticData data = entry.getValue();
                PowerOnOff powerOnOffDuration = data.getPowerOnOffDurationList().getAppropriateDuration(time, powerOnOff);
                if (powerOnOff) {
                    powerOnOffDuration.setPowerOnTime(time);
                } else {
                    powerOnOffDuration.setPowerOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    /**
     * Same pattern as updatePowerOnOffTime, applied to each record's network list.
     */
    public void updateNetworkOnOffTime(long time, boolean networkOnOff) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        synchronized (xpushMsgStatisticMap) {
            for (Map.Entry<String, XPushMsgStatisticData> entry : xpushMsgStatisticMap.entrySet()) {
                XPushMsgStatisticData data = entry.getValue();
                NetworkOnOff netWorkOnOff = data.getNetworkOnOffDurationList().getAppropriateDuration(time, networkOnOff);
                if (networkOnOff) {
                    netWorkOnOff.setNetworkOnTime(time);
                } else {
                    netWorkOnOff.setNetworkOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }
    /**
     * A connect sets the on time of the chosen entry. A disconnect sets the off time only while it
     * is still 0, so the first disconnect for an entry is kept.
     */
    public void updateTcmsStatusChanged(long time, boolean connectChanged) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        synchronized (xpushMsgStatisticMap) {
            for (Map.Entry<String, XPushMsgStatisticData> entry : xpushMsgStatisticMap.entrySet()) {
                XPushMsgStatisticData data = entry.getValue();
                TcmsConnectStatusOnOff connectStatusOnOff = data.getTcmsConnectDurationList().getAppropriateDuration(time, connectChanged);
                if (connectChanged) {
                    connectStatusOnOff.setTcmsStatusOnTime(time);
                } else if (connectStatusOnOff.getTcmsStatusOffTime()==0) {
                    connectStatusOnOff.setTcmsStatusOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    /**
     * 每分钟记录一次最后存活的时间
     */
    public void updateTcmsDeadTime() {
        // Each call starts its own thread and handler.
        final HandlerThread tcmsAliveCheckThread = new HandlerThread("TcmsAliveCheck");
        tcmsAliveCheckThread.start();
        final Handler tcmsAliveCheckHandler = new Handler(tcmsAliveCheckThread.getLooper());
        final SharedPreferences.Editor editor = IMPrefsTools.getPreferences(SysUtil.sApp, "XPushStatistics").edit();
        tcmsAliveCheckHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stored in server seconds; init reads it on the next start as the last moment the
                // process was alive.
                editor.putLong("TcmsDeadTime", TcmsTimeUtils.getServerTimeInSec()).apply();
                // Reposting itself keeps the heartbeat running every 60 s for as long as the
                // thread lives.
                tcmsAliveCheckHandler.postDelayed(this, 60 * 1000L);
            }

        });
    }

    /**
     * Bits: 1<<1 alive, 1<<2 network on, 1<<3 busy flag, 1<<4 connected, bit 0 in time. Bit 0 is
     * OR-ed in cumulatively, so once set at a shorter timeout it stays set for the longer points.
     * Example: connected with a 45 s delay sends 30 to the 0 point, then 31 to the 1, 3 and 10
     * points.
     */
    private void monitorMsgToApp(XPushMsgStatisticData data, boolean networkOn, boolean tcmsAlive, boolean tcmsConnect, int tcmsRecvSocketBusy, long currentTime, long msgTime) {
        int dimention = 0;
        dimention = dimention | (tcmsAlive?(1<<1):0);
        dimention = dimention | (networkOn?(1<<2):0);
        dimention = dimention | ((tcmsRecvSocketBusy==1)?(1<<3):0);
        dimention = dimention | (tcmsConnect?(1<<4):0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_0))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_0, String.valueOf(dimention), 1.0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_1))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_1, String.valueOf(dimention), 1.0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_3))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_3, String.valueOf(dimention), 1.0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_10))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_APP_10, String.valueOf(dimention), 1.0);
    }

    /**
     * Same dimension encoding as monitorMsgToApp, sent to the native monitor points.
     */
    private void monitorMsgToNative(XPushMsgStatisticData data, boolean networkOn, boolean tcmsAlive, boolean tcmsConnect, int tcmsRecvSocketBusy, long currentTime, long msgTime) {
        int dimention = 0;
        dimention = dimention | (tcmsAlive?(1<<1):0);
        dimention = dimention | (networkOn?(1<<2):0);
        dimention = dimention | ((tcmsRecvSocketBusy==1)?(1<<3):0);
        dimention = dimention | (tcmsConnect?(1<<4):0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_0))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_0, String.valueOf(dimention), 1.0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_1))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_1, String.valueOf(dimention), 1.0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_3))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_3, String.valueOf(dimention), 1.0);

        dimention = dimention | ((currentTime<=(msgTime+TIMEOUT_10))?(1):0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_NATIVE_10, String.valueOf(dimention), 1.0);
    }

    /**
     * Inserts a new row built from the record's full content values.
     */
    private void saveMsgDataToDB(XPushMsgStatisticData data) {
        ContentValues contentValues = data.getContentValues();
        DataBaseUtils.insert(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, contentValues);
    }

    /**
     * Rewrites the whole row matched by app key and the record's id, so that id must match an
     * existing row for the write to land.
     */
    private void updateMsgDataToDB(XPushMsgStatisticData data) {
        DataBaseUtils.update(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, data.getContentValues(), "appKey = ? and recordId = ?", new String[]{data.getAppKey(), String.valueOf(data.getId())});
    }

    /**
     * Uploads the log under a fixed tag; the callbacks ignore the result.
     */
    private void uploadExceptionLog() {
        BaseLog.uploadIMLog("XPush_Delay_Exception", new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {

            }

            @Override
            public void onError(int errCode, String desc) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Builds an auto-cancelling notification showing the delay in seconds; it uses a fixed
     * notification id, so a new alert replaces the previous one.
     */
    private void showAlertNotification(int second) {
        NotificationCompat.Builder xpushBuilder = new NotificationCompat.Builder(SysUtil.sApp)
                .setContentTitle("XPush")
                .setTicker("DEBUG: 推送消息延迟" + second + "s，请通知张三排查！")
                .setContentText("DEBUG: 推送消息延迟" + second + "s，请通知张三排查！")
                .setLights(Color.parseColor("#00b4ff"), 300, 1000)
                .setSmallIcon(NoticeConfigCenter.getInstance().getSmallIconId())
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        NotificationManagerCompat.from(SysUtil.sApp).notify(123456, xpushBuilder.build());
    }

}
