package com.alibaba.wireless.monitor;

/**
 * Listener given to UTService.initMotuCrashMonitor, told of crashes the crash monitor catches.
 */
public interface IUTCrashListener {
}
