/*
 * Measures network traffic between two worker-thread calls. Each sample of cumulative counters
 * from TrafficStaticUtil is compared with the previous sample, which the singleton keeps in
 * lastRecordData. The mobile or WLAN delta goes to AppMonitorWrapper under monitor points that
 * AppMonitorWrapper registers. When the mobile delta exceeds 15 MiB, it also commits a counter
 * alarm, logs the highest counts from sUrlCountMap and the per-command socket figures from
 * SocketTrafficStatsUtil, and uploads the log. Both tallies are cleared after each delta, so an
 * alarm lists only entries added after the last clear.
 */
package com.alibaba.wxlib.track;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Samples traffic counters on demand; the first call only stores a baseline, and each later call
 * reports the growth since the previous call.
 */
public class TrafficStatsManager {
    static {
        ReportUtil.addClassCallTime(971568699);
    }

    private final static String TAG = "TrafficStatsManager";
    private final static String MODULE = "TrafficStats";
    private TrafficStaticUtil.TrafficData lastRecordData;
    private static TrafficStatsManager mInstance = new TrafficStatsManager();
    private static final int TrafficStatsEventId = 24256;
    /**
     * 15 MiB: 1024 * 1024 * 15 = 15,728,640 bytes, computed as an int that fits before widening to
     * long.
     */
    private static  final long TRAFFIC_ALERT_THRESHOLD = 1024 *1024 *15;
    private static final String POINT_MOBILE = "mobile";
    /**
     * Shared URL-to-count tally; this class reads and clears it only while synchronized on the map
     * itself, so writers must hold that same lock for the copy and clear to be consistent.
     */
    public static HashMap<String,Integer> sUrlCountMap = new HashMap<String,Integer>();
    public static final String TYPE_MOBILE = "rmnet";
    public static final String TYPE_WLAN = "wlan";
    public static final String TYPE_ALL = "all";


    /**
     * Eagerly created singleton; the baseline lives in this one instance, so an instance made any
     * other way would keep a separate baseline and report different deltas.
     */
    public static TrafficStatsManager getInstance(){
        return mInstance;
    }

    /**
     * Must run off the main thread with type all, rmnet or wlan; for all, no stat is committed,
     * but the alarm check and the clearing of both tallies still happen.
     */
    public void checkTrafficStats(String type){
        // Compares the current thread with the main looper's thread, so any call from the UI
        // thread throws instead of sampling.
        if(Looper.getMainLooper().getThread().equals(Thread.currentThread())){
            throw new RuntimeException("该方法不能在主线程调用!");
        }

        // A null or unknown type throws in debug builds and falls back to mobile otherwise.
        if(type == null || (!TYPE_ALL.equals(type) && !TYPE_MOBILE.equals(type)
                && !TYPE_WLAN.equals(type))) {
            if(SysUtil.isDebug()) {
                throw new RuntimeException("流量统计必须指定类型!");
            } else {
                type = TYPE_MOBILE;
            }
        }

        // On a null sample it returns before touching lastRecordData, so the next call still
        // measures from the older baseline and its delta spans both intervals.
        TrafficStaticUtil.TrafficData currentTrafficData = TrafficStaticUtil.getUsedTrafficData();
        if(currentTrafficData == null){
            BaseLog.e(TAG, "Traffic data is null!");
            return;
        }
        long mobileRecBytes=0,mobileSendBytes=0,
                wifiRecBytes=0,wifiSendBytes=0,
                totalRecBytes=0,totalSendBytes=0;
        // lastRecordData is updated on every call, so each later call measures against the
        // previous sample.
        if(lastRecordData != null){
            // The only dimension value is the current process name, so traffic is committed per
            // process.
            String []dimensionName ={"appname"};
            String []dimensionValueSet = {SysUtil.getCurProcessName(SysUtil.sApp)};
            String [] measureName = {"send","recv","total"};

            // Counters are cumulative, so each delta is a plain subtraction, e.g. a baseline of
            // 4,000,000 received mobile bytes and a sample of 9,000,000 gives 5,000,000.
            mobileRecBytes = currentTrafficData.mMobileRecBytes - lastRecordData.mMobileRecBytes;
            mobileSendBytes = currentTrafficData.mMobileSendBytes - lastRecordData.mMobileSendBytes;
            wifiRecBytes  = currentTrafficData.mWifiRecBytes - lastRecordData.mWifiRecBytes;
            wifiSendBytes = currentTrafficData.mWifiSendBytes - lastRecordData.mWifiSendBytes;
            totalRecBytes = currentTrafficData.mTotalRecBytes - lastRecordData.mTotalRecBytes;
            totalSendBytes = currentTrafficData.mTotalSendBytes - lastRecordData.mTotalSendBytes;
            lastRecordData = currentTrafficData;

            BaseLog.d(TAG,"===================================================================");
            BaseLog.d(TAG,"mobileRecBytes:"+mobileRecBytes+", mobileSendBytes:"+mobileSendBytes);
            BaseLog.d(TAG,"wifiRecBytes:"+wifiRecBytes+", wifiSendBytes:"+wifiSendBytes);
            BaseLog.d(TAG,"totalRecBytes:"+totalRecBytes+", totalSendBytes:"+totalSendBytes);
            BaseLog.d(TAG,"===================================================================");

            // Measure values follow measureName's order: send bytes, received bytes, then their
            // sum.
            if(TYPE_MOBILE.equals(type)){
                AppMonitorWrapper.statCommit("Core",
                        "MobileTraffic",
                        dimensionName,dimensionValueSet,
                        measureName,
                        new String[]{String.valueOf(mobileSendBytes),
                                String.valueOf(mobileRecBytes),
                                String.valueOf(mobileRecBytes + mobileSendBytes)
                        });
            }else if(TYPE_WLAN.equals(type)){
                AppMonitorWrapper.statCommit("Core",
                        "WlanTraffic",
                        dimensionName,dimensionValueSet,
                        measureName,
                        new String[]{String.valueOf(wifiSendBytes),
                                String.valueOf(wifiRecBytes),
                                String.valueOf(wifiRecBytes + wifiSendBytes)
                        });
            }
            // The alarm always uses the mobile delta, whatever type was requested.
            final long trafficBytes = mobileRecBytes + mobileSendBytes;
            if(trafficBytes > TRAFFIC_ALERT_THRESHOLD){
                String userId = IMPrefsTools.getStringPrefs(SysUtil.sApp, "account");
                BaseLog.w("alarm","Too large network traffic bytes:"+trafficBytes);
                // The arg is the delta in whole MiB, floored by integer division, joined to the
                // account with an underscore, e.g. 16,000,000 bytes gives 15 (from 15.26) followed
                // by _ and the user id.
                AppMonitorWrapper.counterCommit(MODULE,
                        POINT_MOBILE,
                        trafficBytes / 1024 / 1024 + "_" + userId,
                        1.0);
                // Caps the logged URL list at 100 entries.
                int tops = 100;
                int count = 0;
                // descending by count; entries with equal counts are ordered by URL
                SortedSet<Map.Entry<String, Integer>> sortedSet = new TreeSet<Map.Entry<String, Integer>>(
                        new Comparator<Map.Entry<String, Integer>>() {
                            @Override
                            public int compare(Map.Entry<String, Integer> entrya,
                                               Map.Entry<String, Integer> entryb) {
                                int diff = entryb.getValue().intValue() - entrya.getValue().intValue();
                                if (diff != 0) {
                                    return diff;
                                }
                                String keya = entrya.getKey();
                                String keyb = entryb.getKey();
                                // Among equal counts a null key sorts first; because map keys are
                                // unique, no two distinct entries compare as 0, so the TreeSet
                                // keeps every entry.
                                if (keya == null) {
                                    return keyb == null ? 0 : -1;
                                }
                                if (keyb == null) {
                                    return 1;
                                }
                                return keya.compareTo(keyb);
                            }
                        });

                // The sorted set is filled while holding the map's lock; the selection loop below
                // then runs without it.
                synchronized (sUrlCountMap) {
                    sortedSet.addAll(sUrlCountMap.entrySet());
                }

                HashMap<String, String> entries = new HashMap<String, String>();

                // Stops after 100 non-null keys or when the set runs out; a null-key entry is
                // skipped without using up one of the 100 slots.
                for (Iterator<Map.Entry<String, Integer>> iterator = sortedSet.iterator(); iterator.hasNext()
                        && count < tops;) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    String key = entry.getKey();
                    Integer value = entry.getValue();
                    if (key != null) {
                        entries.put(key, String.valueOf(value));
                        count++;
                    }
                }

                BaseLog.w(TAG,"The entries:"+entries.toString());

                // Both socket maps are keyed by command number; each key and value is turned into
                // a string before logging.
                Map<Integer, Integer> cmdCount = SocketTrafficStatsUtil.getSocketTrafficStats();
                Map<String, String> reportCmdCount = new HashMap<String, String>();
                for (Map.Entry<Integer, Integer> entry : cmdCount.entrySet()) {
                    reportCmdCount.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                BaseLog.w(TAG,"The count of cmd:"+reportCmdCount.toString());

                Map<Integer, Integer> cmdSize = SocketTrafficStatsUtil.getSocketResponseTrafficStats();
                Map<String, String> reportCmdSize = new HashMap<String, String>();
                for (Map.Entry<Integer, Integer> entry : cmdSize.entrySet()) {
                    reportCmdSize.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }

                BaseLog.w(TAG,"The size of cmd:"+reportCmdSize.toString());

                // The upload prefix gets an underscore and the user id only when the account
                // preference is non-empty.
                String filePrefix = "wxalarm_tcptraffic";
                if (!TextUtils.isEmpty(userId)) {
                    filePrefix += "_" + userId;
                }

                BaseLog.uploadIMLog(filePrefix,null);
            }
            // Cleared after every delta, whether or not the alarm fired; the socket stats are
            // cleared right after, outside this lock.
            synchronized (sUrlCountMap) {
                sUrlCountMap.clear();
            }
            SocketTrafficStatsUtil.clear();
        }else{
            // First call: only stores the baseline; nothing is committed and neither tally is
            // cleared.
            lastRecordData = currentTrafficData;
        }
    }
}
