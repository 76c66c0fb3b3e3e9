/*
 * Accumulates size, count, access and date statistics for one group of files found during a scan,
 * and checks the total against a configured limit. AVFSAppStorage creates one per module or
 * monitored directory, plus "unknown", and feeds files in through addFile during the walk.
 * scanDisk then calls commitOverloadIfNecessary on each.
 */
package com.taobao.alivfssdk.monitor.model;

import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.android.split.core.internal.y_2;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.alivfssdk.monitor.AVFSMonitor;
import com.taobao.alivfssdk.monitor.IAVFSMonitorAppMonitor;
import com.taobao.alivfssdk.utility.AVFSFileUtil;

import avfs.monitor.config.MonitorCleanConfigCenter;
import policy.CleanPolicy;
import util.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AVFSModule implements Serializable {
    private static final String TAG = "AVFSModule";

    // 模块名称
    @JSONField(serialize = false)
    final String name;

    // 模块总大小
    @JSONField(serialize = false)
    long totalSize;

    // 模块文件数量
    @JSONField(serialize = false)
    int fileCount;

    // 模块下的文件列表
    List<AVFSModuleFileDetail> files;

    // 访问次数
    @JSONField(serialize = false)
    int accessCount;

    // 创建日期
    @JSONField(serialize = false)
    long createDate = Long.MAX_VALUE;

    // 修改日期
    @JSONField(serialize = false)
    long modifyDate;

    // 是否是模块
    final boolean isModule;

    // 构造函数
    public AVFSModule(String name, boolean isModule) {
        this.isModule = isModule;
        this.name = name;
    }

    /**
     * 向模块中添加文件，并更新模块相关信息。
     *
     * @param file     待添加的文件
     * @param external 是否为外部文件
     */
    public void addFile(File file, boolean external) {
        try {
            // The detail is built before anything is counted. If it throws FileNotFoundException,
            // the file is skipped and no counter changes.
            AVFSModuleFileDetail aVFSModuleFileDetail = new AVFSModuleFileDetail(this, file, external);
            if (files == null) {
                files = new ArrayList();
            }
            files.add(aVFSModuleFileDetail);
            fileCount++;
            totalSize += file.length();
            long accessDate = aVFSModuleFileDetail.getAccessDate();
            AVFSMonitor instance = AVFSMonitor.getInstance();
            // Loaded from preferences if not yet set, as in scheduleScan. During a handler scan it
            // still holds the previous scan's time, because the handler updates it only after
            // scanDisk returns.
            if (instance.lastScanTime <= 0) {
                instance.lastScanTime = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getLong("alivfs_scan_time", 0);
            }
            // accessCount therefore counts files accessed since the previous recorded scan. With
            // no recorded scan (0), every file with a positive access date counts.
            if (accessDate > instance.lastScanTime) {
                accessCount++;
            }
            if (aVFSModuleFileDetail.getModifyDate() > getModifyDate()) {
                modifyDate = aVFSModuleFileDetail.getModifyDate();
            }
            // createDate starts at Long.MAX_VALUE so the first file always sets it. A module with
            // no files keeps that value, and its modifyDate stays 0.
            if (getCreateDate() > aVFSModuleFileDetail.getCreateDate()) {
                createDate = aVFSModuleFileDetail.getCreateDate();
            }
        } catch (FileNotFoundException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 检查模块大小是否超过阈值，如果超过则进行报警。
     */
    public void commitOverloadIfNecessary() {
        long j;
        CleanPolicy cleanPolicy;
        MonitorCleanConfigCenter monitorCleanConfigCenter = AVFSMonitor.getInstance().overloadThresholds;
        String str = name;
        // The "unknown" entry uses its own limit. Every other entry looks up a CleanPolicy by its
        // name.
        if (str.equals("unknown")) {
            j = monitorCleanConfigCenter.unknownLimitSize;
        } else {
            ConcurrentHashMap<String, CleanPolicy> concurrentHashMap = monitorCleanConfigCenter.cleanConfigs;
            if (concurrentHashMap == null) {
                cleanPolicy = null;
            } else {
                cleanPolicy = concurrentHashMap.get(str);
            }
            // With no policy, or no limitSize, the limit is Long.MAX_VALUE. totalSize can never
            // exceed that, so no alarm is raised.
            if (cleanPolicy == null || cleanPolicy.limitSize == null) {
                j = Long.MAX_VALUE;
            } else {
                j = cleanPolicy.limitSize;
            }
        }
        // The test is strictly greater. With a limit of 104857600, a total of 104857600 bytes
        // passes and 104857601 triggers the log and the report.
        if (totalSize > j) {
            long j2 = totalSize;
            y_2.g("AVFSModule", this.name, " ", j2, "byte", " > ", j, "byte ", "报警");
            // Reporting is skipped when the monitor has no app monitor, but the log line above is
            // still written.
            IAVFSMonitorAppMonitor appMonitor = AVFSMonitor.getInstance().appMonitor;
            if (appMonitor != null) {
                appMonitor.commitModuleOverload(this.name, this.totalSize);
            }
        }
    }

    /**
     * 获取模块的字符串表示形式。
     *
     * @return 模块的字符串表示形式
     */
    @Override
    public String toString() {
        // Size is formatted for reading; dates are printed as raw longs.
        return "AVFSModule{" +
                "name='" + name + '\'' +
                ", totalSize=" + AVFSFileUtil.bytesIntoHumanReadable(totalSize) +
                ", fileCount=" + fileCount +
                ", accessCount=" + accessCount +
                ", createDate=" + createDate +
                ", modifyDate=" + modifyDate +
                ", isModule=" + isModule +
                '}';
    }

    public int getAccessCount() {
        return this.accessCount;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public List<AVFSModuleFileDetail> getFiles() {
        return this.files;
    }

    public long getModifyDate() {
        return this.modifyDate;
    }

    public String getName() {
        return this.name;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public boolean isModule() {
        return this.isModule;
    }
}
