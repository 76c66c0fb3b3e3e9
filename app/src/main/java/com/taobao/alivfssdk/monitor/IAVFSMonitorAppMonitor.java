/*
 * Sink for scan reports. scanDisk sends each full result to commitDisk, and an over-limit
 * AVFSModule calls commitModuleOverload. Both callers skip a null implementation.
 */
package com.taobao.alivfssdk.monitor;

import com.taobao.alivfssdk.monitor.model.AVFSAppStorage;

import java.io.File;

public interface IAVFSMonitorAppMonitor {
    // 提交磁盘扫描结果
    void commitDisk(AVFSAppStorage aVFSAppStorage);

    // 提交文件删除日志
    void commitDeleteFile(String filePath, File file, boolean success);

    // 提交文件过大日志
    void commitTooLargeFile(File file, long fileSize);

    // 提交模块过载日志
    void commitModuleOverload(String module, long totalSize);
}
