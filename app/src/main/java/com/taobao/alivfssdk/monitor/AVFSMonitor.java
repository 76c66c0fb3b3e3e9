/*
 * Runs storage scans on a dedicated background HandlerThread and reports what they find.
 * scheduleScan and start(true, listener) create the thread and its ScanHandler under lock when
 * needed, and post one message of type 1. The handler runs scanDisk, saves the finish time in
 * memory and in default SharedPreferences under alivfs_scan_time, then quits the thread, so each
 * scan gets a fresh thread. scanDisk builds an AVFSAppStorage, zips its module map, lets each
 * module check its size limit and passes the result to appMonitor when one is set. The singleton
 * is normally installed by InitAVFSMonitorService before getInstance is first called.
 */
package com.taobao.alivfssdk.monitor;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.alibaba.android.split.core.internal.y_2;
import com.taobao.alivfssdk.monitor.config.IAVFSConfigCenter;
import com.taobao.alivfssdk.monitor.model.AVFSAppStorage;
import com.taobao.alivfssdk.monitor.model.AVFSModule;

import avfs.monitor.config.MonitorCleanConfigCenter;
import avfs.monitor.config.MonitorConfigCenter;
import util.AppContext;

import java.io.File;
import java.util.Map;

// 定义一个名为AVFSMonitor的final类
public final class AVFSMonitor {
    // 定义一个静态的AVFSMonitor实例
    public static volatile AVFSMonitor instance;

    // 定义一个IAVFSConfigCenter实例
    public final IAVFSConfigCenter configCenter; // 配置中心

    // 定义一个MonitorConfigCenter实例
    public final MonitorConfigCenter cleanConfig; // 清理配置中心

    // 定义一个MonitorCleanConfigCenter实例
    public final MonitorCleanConfigCenter overloadThresholds; // 过载阈值配置中心

    // 定义一个IAVFSMonitorAppMonitor实例
    public final IAVFSMonitorAppMonitor appMonitor; // 应用监控

    // 定义一个锁对象
    public final Object lock = new Object();

    // 定义一个ScanHandler实例
    public ScanHandler scanHandler;

    // 定义一个HandlerThread实例
    public HandlerThread scanThread;

    // 定义一个long型变量，记录最后一次扫描时间
    public long lastScanTime;

    // 构造方法，初始化AVFSMonitor
    public AVFSMonitor(IAVFSConfigCenter iAVFSConfigCenter, IAVFSMonitorAppMonitor iAVFSMonitorAppMonitor) {
        // Either argument may be null. A null appMonitor means scan results are not reported.
        this.configCenter = iAVFSConfigCenter;
        this.appMonitor = iAVFSMonitorAppMonitor;
        AppContext.getContext();
        // 创建MonitorConfigCenter实例
        this.cleanConfig = new MonitorConfigCenter(iAVFSConfigCenter, this);
        // 创建MonitorCleanConfigCenter实例
        this.overloadThresholds = new MonitorCleanConfigCenter(iAVFSConfigCenter);
    }

    /**
     * 获取AVFSMonitor的单例实例。
     * 如果实例尚未初始化，则使用双重检查锁定模式进行初始化。
     *
     * @return AVFSMonitor的单例实例
     */
    public static AVFSMonitor getInstance() {
        if (instance == null) { // 检查实例是否已创建
            synchronized (AVFSMonitor.class) { // 同步锁定以确保线程安全
                if (instance == null) { // 双重检查锁定
                    // The fallback has no config center and no app monitor. InitAVFSMonitorService
                    // installs its own instance only while this field is still null, so an early
                    // call here keeps the fallback.
                    instance = new AVFSMonitor(null, null);
                }
            }
        }
        return instance;
    }

    // 阻塞操作，用于同步
    public final void enterBarrier() {
        synchronized (this) {
        }
    }

    // 阻塞操作，用于解除同步
    public final void exitBarrier() {
        synchronized (this) {
        }
    }

    // 开始监控
    public final synchronized void start() {
        // Same as start(false, null): a scan is queued only if the config allows it and the due
        // time is close enough (see scheduleScan).
        scheduleScan();
    }

    /**
     * With immediately true a scan is posted now on the scan thread, whatever the last scan time,
     * and the listener hears its start and stop; otherwise this is start().
     */
    public final synchronized void start(boolean immediately, @Nullable OnAVFSMonitorListener listener) {
        if (!immediately) {
            scheduleScan();
            return;
        }
        // Creation and replacement of the pending message follow the same steps as scheduleScan,
        // under lock, so at most one type-1 scan message waits on the handler.
        synchronized (lock) {
            if (scanHandler == null) {
                scanThread = new HandlerThread("AVFSMonitorScanThread", 10);
                scanThread.start();
                scanHandler = new ScanHandler(scanThread.getLooper());
            } else {
                // Drops any delayed scan, so the immediate scan replaces it rather than a second
                // scan running later.
                scanHandler.removeMessages(1);
            }
            scanHandler.sendMessage(scanHandler.obtainMessage(1, listener));
        }
    }

    // 开启扫描，或停下扫描线程（之后再开启时重建）
    public final void setScanDiskEnable(boolean enable) {
        if (enable) {
            start();
            return;
        }
        // Quitting the looper discards any pending scan message. The null handler makes the next
        // scheduleScan or start build a new thread.
        synchronized (lock) {
            if (scanThread != null) {
                scanThread.quit();
                scanThread = null;
                scanHandler = null;
            }
        }
    }

    // 安排扫描任务
    public final void scheduleScan() {
        if (!cleanConfig.enabled) { // 如果清理被禁止，则返回
            y_2.g("AVFSMonitor", "磁盘清理被禁止");
            return;
        }
        // scanDuration and scanDelay are in seconds.
        long millis = cleanConfig.scanDuration * 1000L; // 将扫描持续时间转换为毫秒
        // Loaded lazily from preferences on first use. A stored 0 means no scan was ever recorded.
        if (lastScanTime <= 0) {
            lastScanTime = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getLong("alivfs_scan_time", 0);
        }
        // Time left until the next scan is due. With scanDuration 3600 and the last scan 1000 s
        // ago, this gives 2,600,000 ms. With lastScanTime 0 it is a large negative number.
        long currentTimeMillis = lastScanTime + millis - System.currentTimeMillis();
        long j2 = cleanConfig.scanDelay * 1000L;
        // Overdue or nearly due scans are raised to at least scanDelay. With scanDelay 10, the
        // negative value above becomes 10,000 ms.
        if (currentTimeMillis < j2) {
            currentTimeMillis = j2;
        }
        // After the clamp the value is either exactly j2 or larger, so a scan is posted only when
        // one is due within scanDelay. In the 2,600,000 ms example nothing is queued and no thread
        // is created.
        if (currentTimeMillis > j2) {
            return;
        }
        synchronized (lock) {
            if (scanHandler == null) {
                scanThread = new HandlerThread("AVFSMonitorScanThread", 10);
                scanThread.start();
                scanHandler = new ScanHandler(scanThread.getLooper());
            } else {
                scanHandler.removeMessages(1);
            }
            // The message carries no listener, so scheduled scans report only through appMonitor.
            scanHandler.sendMessageDelayed(scanHandler.obtainMessage(1, null), currentTimeMillis);
        }
    }

    // 扫描磁盘并执行清理
    public final synchronized File scanDisk(@Nullable OnAVFSMonitorListener onAVFSMonitorListener) {
        // Runs on whichever thread calls it, while holding this object's monitor. A handler scan
        // and a direct call from InitAVFSMonitorService.init therefore never overlap.
        enterBarrier();
        if (onAVFSMonitorListener != null) {
            onAVFSMonitorListener.onScanStart();
        }
        File writeToTLog = null;
        try {
            System.currentTimeMillis();
            AVFSAppStorage aVFSAppStorage = new AVFSAppStorage();
            System.currentTimeMillis();
            // The zip is written before the overload checks and the reporting. If a later step
            // fails, onScanStop still receives this file, but the method returns null.
            writeToTLog = aVFSAppStorage.writeToTLog();
            for (Map.Entry<String, AVFSModule> value : aVFSAppStorage.modules.entrySet()) {
                value.getValue().commitOverloadIfNecessary();
            }
            // appMonitor is read through the singleton rather than through this instance.
            if (getInstance().appMonitor != null) {
                getInstance().appMonitor.commitDisk(aVFSAppStorage);
            }
        } catch (Throwable th) {
            try {
                y_2.c("AVFSMonitor", th, "Fail to scanDisk!");
            } finally {
                if (onAVFSMonitorListener != null) {
                    onAVFSMonitorListener.onScanStop(writeToTLog);
                }
                exitBarrier();
            }
            return null;
        }
        if (onAVFSMonitorListener != null) {
            onAVFSMonitorListener.onScanStop(writeToTLog);
        }
        exitBarrier();
        return writeToTLog;
    }

    /**
     * 在扫描线程中处理扫描消息的Handler
     */
    public final class ScanHandler extends Handler {
        /**
         * 构造函数，初始化Handler对象
         *
         * @param looper Looper对象，用于处理消息
         */
        public ScanHandler(Looper looper) {
            super(looper);
        }

        /**
         * 消息处理方法，根据消息类型执行不同的操作
         *
         * @param message Message对象，包含消息信息
         */
        @Override
        public final void handleMessage(Message message) {
            // All exceptions are logged and swallowed. Because scanDisk catches its own failures,
            // the scan time below is saved even after a failed scan.
            try {
                // 根据消息类型执行不同的操作
                if (message.what == 1) {
                    // 扫描磁盘
                    AVFSMonitor.this.scanDisk((OnAVFSMonitorListener) message.obj);
                    // 更新最后扫描时间
                    long currentTimeMillis =
                            (AVFSMonitor.this.lastScanTime = System.currentTimeMillis());
                    // 获取SharedPreferences编辑器
                    SharedPreferences.Editor edit =
                            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                                    .edit();
                    // 保存最后扫描时间到SharedPreferences
                    edit.putLong("alivfs_scan_time", currentTimeMillis);
                    // 提交编辑器更改
                    edit.commit();
                    // 加锁，确保线程安全
                    synchronized (AVFSMonitor.this.lock) {
                        // 如果扫描线程存在，则退出线程和处理器
                        if (AVFSMonitor.this.scanThread != null) {
                            // Each scan ends its own thread. The next scheduleScan finds
                            // scanHandler null and starts a new one, under the same lock used to
                            // create the thread.
                            AVFSMonitor.this.scanThread.quit();
                            AVFSMonitor.this.scanThread = null;
                            AVFSMonitor.this.scanHandler = null;
                        }
                    }
                } else {
                    // 抛出异常，提示未知消息
                    throw new IllegalArgumentException("Unknown msg: " + message.what);
                }
            } catch (Throwable th) {
                // 捕获异常，记录错误信息
                y_2.c("AVFSMonitor", th, "Fail to handle msg ", message);
            }
        }
    }

    // 接口定义了监听扫描事件的回调方法
    public interface OnAVFSMonitorListener {
        /**
         * Called on the thread running scanDisk, before any scanning work.
         */
        void onScanStart();

        /**
         * Receives the zip written by writeToTLog, or null when none could be written. It is
         * called even when the scan fails.
         */
        void onScanStop(@Nullable File tlogFile);
    }

}
