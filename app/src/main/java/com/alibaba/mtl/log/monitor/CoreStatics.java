/*
 * Keeps process-wide static counters of log traffic: events committed, logs dropped for bad format
 * or by sampling, logs cached (also split by network type), logs uploaded, and upload successes
 * and failures. Events with id "6005" are kept out of most of these counters through
 * isSelfMonitorEventId. printSdkStatus first calls sync to refresh the memory and database backlog
 * counts and the database file size, then writes every printed counter to the debug log as one
 * block. checkAndCommit counts its own calls and calls commit once logs exist and either the app
 * is in the background or six calls have been made.
 */
package com.alibaba.mtl.log.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.log.UTDC;
import com.alibaba.mtl.log.model.Log;
import com.alibaba.mtl.log.store.LogStoreMgr;
import com.alibaba.mtl.log.utils.Logger;
import com.alibaba.mtl.log.utils.NetworkUtil;

import java.io.File;
import java.util.List;

/**
 * Holds only static state and static methods, so there is one set of counters per process and no
 * instance is ever needed.
 */
public class CoreStatics {
    private static final String TAG = "CoreStatics";
    //当前日志总数
    private static volatile long mSum = 0;
    //格式错误，丢弃的日志数量
    private static long mDrop = 0;
    //采样
    private static long mDrop1 = 0;
    //进入缓存的日志数量
    private static long mCache = 0;
    //本次上传日志数量
    private static long mUpload = 0;
    //上传失败的日志数量
    private static int mUploadFailed = 0;
    //上传成功的次数
    private static long mUploadSuccessedTimes = 0;
    //上传失败的次数
    private static long mUploadFailedTimes = 0;
    //存储的内存余量
    private static long mMemLeft;
    //数据库中余量
    private static long mDbLeft;
    //数据库文件大小
    private static long mDbFileSize;

    //各种网络下的数量
    private static long m2gCache = 0, m3gCache = 0, m4gCache = 0, mWifiCache = 0;
    private static int mUnKnowCache = 0;

    //日志汇报的索引
    private static int mIndex = 0;

    /**
     * Each Before/After pair is bumped by its matching *BeforeCommit or *AfterCommit method; those
     * methods take no event id, so unlike logCommit they are never filtered for "6005".
     */
    private static long mStatBefore = 0, mStatAfter = 0;
    private static long mOfflineCountBefore = 0, mOfflineCountAfter = 0;
    private static long mCountBefore = 0, mCountAfter = 0;
    private static long mAlarmBefore = 0, mAlarmAfter = 0;
    /**
     * Per-id tallies filled by logCommit for ids 65503, 65133, 65502 and 65501 in that order of
     * fields; each of those events is also counted in mSum.
     */
    private static long mStatCache = 0 , mOfflineCountCahce = 0 , mCountCache = 0,mAlarmCache = 0;
    /**
     * Collects the index of each uploaded log, comma-separated within a batch, across every
     * uploadInc call until reset replaces it.
     */
    private static StringBuilder mUploadIds = new StringBuilder();

    /**
     * All counters are updated under the class lock; callers on any thread go through these
     * synchronized methods.
     */
    public synchronized static void logCommit(String aEventID) {
        // skip ut sdk event
        if (isSelfMonitorEventId(aEventID)) {
            // A "6005" event returns before any counter changes, so it is counted neither in the
            // per-id tallies nor in mSum.
            return;
        }
        
        // Only these four ids have their own tally; every counted id, matched or not, adds to
        // mSum.
        if ("65501".equalsIgnoreCase(aEventID)) {
            mAlarmCache += 1;            
        } else if ("65133".equalsIgnoreCase(aEventID)) {
            mOfflineCountCahce += 1;
        } else if("65502".equalsIgnoreCase(aEventID)){
            mCountCache += 1;
        } else if ("65503".equalsIgnoreCase(aEventID)) {
            mStatCache += 1;
        }
        mSum += 1;
    }

    /**
     * 不合法的日志直接丢弃
     */
    public synchronized static void logDrop(String aEventId) {
        if (isSelfMonitorEventId(aEventId)) {
            return;
        }
        mDrop += 1;
    }

    /**
     * 被采样丢弃的日志计数
     */
    public synchronized static void drop1Inc(String aEventId) {
        if (isSelfMonitorEventId(aEventId)) {
            return;
        }
        mDrop1 += 1;
    }

    /**
     * mCache and the network tally are raised in the same synchronized call behind the same
     * filter, so the five network counters always add up to mCache; for example, two logs cached
     * on wifi and one on 4G give mCache 3, mWifiCache 2 and m4gCache 1.
     */
    public synchronized static void logCache(String aEventId) {
        if (isSelfMonitorEventId(aEventId)) {
            return;
        }
        mCache += 1;
        cacheIncByNetworkstatus();
    }

    /**
     * n is the count the caller says was uploaded; the list is used only for its ids and to
     * cross-check n.
     */
    public synchronized static void uploadInc(List<Log> logs, int n) {
        // A null list returns before n is added, so that batch's count is lost from mUpload as
        // well as its ids.
        if (null == logs) {
            return;
        }

        int ut = 0;
        for (int i = 0; i < logs.size(); i++) {
            Log l = logs.get(i);
            if (l == null) {
                continue;
            }

            // ut counts the non-"6005" logs in the batch; a mismatch with n is only logged, not
            // corrected.
            if (!"6005".equalsIgnoreCase(l.eventId)) {
                ut +=1;
            }

            // Ids of null entries are skipped, but a null last entry leaves a trailing comma.
            mUploadIds.append(l.index);
            // The separator depends on the position in the list, so a batch of indexes 1 and 2
            // appends "1,2".
            if (i != logs.size() -1) {
                mUploadIds.append(",");
            }
        }

        Logger.d(TAG, "[uploadInc]:", mUpload, "count:", n);
        // The caller's n, not ut, is added to the total; with three logs of which one is "6005"
        // and n = 3, ut is 2, the warning is logged and mUpload still grows by 3.
        mUpload += n;
        Logger.d(TAG, "[uploadInc]:", mUpload);
        if (ut != n) {
            Logger.w(TAG, "Mutil Process Upload Error");
        }
    }

    /**
     * Counts failed logs, while uploadFailedTimesInc and uploadSuccessedTimesInc count upload
     * attempts, so one failed attempt of 50 logs adds 50 here and 1 there.
     */
    public synchronized static void uploadFailedInc(int n) {
        mUploadFailed += n;
    }

    public synchronized  static void uploadSuccessedTimesInc() {
        mUploadSuccessedTimes += 1;
    }

    public synchronized  static void uploadFailedTimesInc() {
        mUploadFailedTimes += 1;
    }

    public synchronized static void statBeforeCommit() {
        mStatBefore +=1;
    }

    public synchronized static void statAfterCommit() {
        mStatAfter +=1;
    }

    public synchronized static void offlineCountBeforeCommit() {
        mOfflineCountBefore +=1;
    }

    public synchronized static void offlineCountAfterCommit() {
        mOfflineCountAfter +=1;
    }

    public synchronized static void countBeforeCommit() {
        mCountBefore +=1;
    }

    public synchronized static void countAfterCommit() {
        mCountAfter +=1;
    }

    public synchronized static void alarmBeforeCommit() {
        mAlarmBefore +=1;
    }

    public synchronized static void alarmAfterCommit() {
        mAlarmAfter +=1;
    }

    /**
     * 信息同步
     */
    private static void sync() {
        // Both backlog counts are read from the LogStoreMgr singleton only when the status is
        // printed, so they are snapshots rather than running totals.
        mMemLeft = LogStoreMgr.getInstance().memoryCount();
        mDbLeft = LogStoreMgr.getInstance().dbCount();

        //计算数据库文件大小
        if (UTDC.getContext() != null) {
            // getDatabasePath resolves "ut.db" inside the application's databases directory.
            File dbPath = UTDC.getContext().getDatabasePath("ut.db");
            // With no context the size keeps its previous value, which starts at 0.
            if (dbPath != null) {
                // File.length() returns 0 when the database file does not exist.
                mDbFileSize = dbPath.length();
            }
        }
    }

    /**
     * 打印Sdk各种状况信息
     */
    public synchronized static void printSdkStatus() {
        // sync is not synchronized itself and relies on being reached only from inside this
        // class-locked method.
        sync();
        StringBuilder sb = new StringBuilder();
        sb.append("**********PREF-STATUS*****************").append("\n");
        sb.append("本次日志总数").append(":").append(mSum).append("\n");
        sb.append("日志格式不对，丢弃").append(":").append(mDrop).append("\n");
        sb.append("用户采样，丢弃").append(":").append(mDrop1).append("\n");
        sb.append("缓存     ").append(":").append(mCache).append("\n");
        sb.append("上传日志数 ").append(":").append(mUpload).append("\n");
        sb.append("上传失败日志数").append(":").append(mUploadFailed).append("\n");
        sb.append("上传成功次数 ").append(":").append(mUploadSuccessedTimes).append("\n");
        sb.append("上传失败次数").append(":").append(mUploadFailedTimes).append("\n");
        sb.append("内存遗留").append(":").append(mMemLeft).append("\n");
        sb.append("Db遗留   ").append(":").append(mDbLeft).append("\n");
        sb.append("db文件大小 ").append(":").append(mDbFileSize).append("\n");
        sb.append("2g网络日志数").append(":").append(m2gCache).append("\n");
        sb.append("3g网络日志数").append(":").append(m3gCache).append("\n");
        sb.append("4g网络日志数").append(":").append(m4gCache).append("\n");
        sb.append("wifi网络日志数").append(":").append(mWifiCache).append("\n");
        sb.append("unkonow网络日志数").append(":").append(mUnKnowCache).append("\n");
        sb.append("**************************************");
        Logger.d(TAG, sb.toString());
    }

    public synchronized static void commit(boolean aShouldReset) {
        return;
    }

    /**
     * 统计网络情况
     */
    private static void cacheIncByNetworkstatus() {
        // The type is matched case-insensitively against four names; any other value, including
        // null, is counted as unknown.
        String networkType = NetworkUtil.getNetworkType();
        if("wifi".equalsIgnoreCase(networkType)){
            mWifiCache++;
        }else if("3G".equalsIgnoreCase(networkType)){
            m3gCache++;
        }else if("4G".equalsIgnoreCase(networkType)){
            m4gCache++;
        }else if("2G".equalsIgnoreCase(networkType)){
            m2gCache++;
        }else{
            mUnKnowCache++;
        }
    }

    /**
     * mMemLeft, mDbLeft and mDbFileSize are not cleared, since sync overwrites them on each print.
     */
    private synchronized static void reset() {
        mSum = 0;
        mDrop = 0;
        mDrop1 = 0;
        mCache = 0;
        mUploadSuccessedTimes = 0;
        mUploadFailedTimes = 0;
        mUpload = 0;
        mUploadFailed = 0;
        m2gCache = 0;
        m3gCache = 0;
        m4gCache = 0;
        mWifiCache = 0;
        mUnKnowCache = 0;
        mIndex = 0;
        mStatBefore = 0;
        mStatAfter = 0;
        mOfflineCountBefore = 0;
        mOfflineCountAfter = 0;
        mCountBefore = 0;
        mCountAfter = 0;
        mAlarmBefore = 0;
        mAlarmAfter = 0;

        mAlarmCache = 0;
        mOfflineCountCahce = 0 ;
        mCountCache = 0;
        mStatCache = 0 ;

        mUploadIds = new StringBuilder();
    }

    /**
     * 有日志时，进入后台或累计调用6次后提交
     */
    public synchronized  static  void checkAndCommit(){
        // mIndex grows on every call, even when nothing was logged; with mSum and mUpload both 0
        // no commit happens at any index, while with mSum 4 in the foreground the sixth call
        // commits.
        mIndex ++;
        //有日志的情况下(mSum || mUpload),未进入后台且up聚合间隔小于6次直接返回
        if ((mSum != 0 || mUpload != 0) && (UTDC.bBackground || mIndex >= 6)) {
            commit(true);
        }
    }

    private static boolean isSelfMonitorEventId(String aEventID) {
        // Null or empty ids count as ordinary events, not self-monitor ones.
        if (TextUtils.isEmpty(aEventID)) {
            return false;
        }
        // Surrounding whitespace is ignored, so " 6005 " also matches.
        return "6005".equalsIgnoreCase(aEventID.trim());
    }
}
